package com.zenvenia.live.ui.activity;

import android.content.Context;

import app.viewmodel.AppViewModel;

/**
 * Desc : 有 ViewModel 的 Activity 基类
 */
public abstract class  BaseViewModelActivity<VM extends AppViewModel> extends BaseActivity {

    /**
     * Same as BaseActivity.getContext: returns this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
