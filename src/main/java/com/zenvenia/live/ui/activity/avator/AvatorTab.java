/*
 * Tab entry for a flyco tab layout: the title comes from the public title field, the selected icon
 * is the white mark shape and there is no unselected icon (0).
 */
package com.zenvenia.live.ui.activity.avator;

import fendefen.student.app.mobile.R;

import com.flyco.tablayout.listener.CustomTabEntity;

public class AvatorTab implements CustomTabEntity {
    public String title;

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return R.drawable.shape_tab_mark_white;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
