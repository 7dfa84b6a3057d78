/*
 * Each start replaces any previous surface with a fresh one from the RtcManager singleton, binds
 * it to the given remote uid and shows the frame. Stop just drops the surface and hides the frame.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zenvenia.live.rtc.RtcManager;

/**
 * Shows the video of one remote RTC user while started, and hides when stopped.
 */
public class RtcRemoteView extends FrameLayout {

    public RtcRemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Context context, int uid) {
        // Clearing first keeps a single surface in the frame across repeated start calls.
        removeAllViews();
        SurfaceView videoView = RtcManager.getInstance().createVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RtcManager.getInstance().setupRemoteVideo(videoView, uid);
        setVisibility(VISIBLE);
    }

    public void stop() {
        removeAllViews();
        setVisibility(GONE);
    }
}
