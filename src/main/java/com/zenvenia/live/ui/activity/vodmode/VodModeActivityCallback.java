/*
 * Bridges the generic Callback to a VodModeActivity: each accepted value is cast to Integer and
 * handed to the activity's seekTo.
 */
package com.zenvenia.live.ui.activity.vodmode;

import base.common.app.callback.Callback;

public final class VodModeActivityCallback implements Callback {

    public final VodModeActivity activity;

    public VodModeActivityCallback(VodModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object arg) {
        activity.seekTo((Integer) arg);
    }
}
