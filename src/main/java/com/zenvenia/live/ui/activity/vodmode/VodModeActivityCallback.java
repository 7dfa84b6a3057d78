package com.zenvenia.live.ui.activity.vodmode;

import base.core.common.callback.Callback;

public final class VodModeActivityCallback implements Callback {

    public final VodModeActivity activity;

    public VodModeActivityCallback(VodModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object arg) {
        activity.seekTo(((Integer) arg).intValue());
    }
}
