/*
 * Adapts the LiMiSeekBar for video-on-demand playback by overriding its public operations. Each
 * override hands straight to the parent implementation, so state, tags, popup clicks and release
 * all behave exactly as in LiMiSeekBar.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvenia.live.bean.VodTag;
import com.zenvenia.live.seekbar.LiMiSeekBar;

import java.util.List;

import base.common.app.callback.Callback;

public class VodSeekBar extends LiMiSeekBar {

    public VodSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VodSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * refreshState delegates to the parent's updateState rather than to a parent refreshState, so
     * both calls run the same update.
     */
    @Override
    public void refreshState() {
        super.updateState();
    }

    @Override
    public void updateState() {
        super.updateState();
    }

    @Override
    public void setCanOperation(boolean canOperation) {
        super.setCanOperation(canOperation);
    }

    @Override
    public void setPopupOnClickListener(Callback<Integer> positionCallback) {
        super.setPopupOnClickListener(positionCallback);
    }

    @Override
    public void setVodTags(List<VodTag> vodTags) {
        super.setVodTags(vodTags);
    }

    @Override
    public void release() {
        super.release();
    }
}
