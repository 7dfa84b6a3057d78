/*
 * Wraps a single image view that fills the frame and fits its picture centred. Pinch zoom sets the
 * view's own scaleX and scaleY rather than an image matrix, so the whole view grows around its
 * pivot. Touches go to the scale detector first and are consumed while a pinch runs. Otherwise the
 * image view's normal handling applies, including the click listener set through the wrapper.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One photo page: a photo that can be pinched between 1x and 3x while zoomable, and a click
 * listener for taps on it.
 */
public class PhotoViewWrap extends FrameLayout {

    private final PhotoView photoView;

    public PhotoViewWrap(Context context) {
        this(context, null);
    }

    public PhotoViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new PhotoView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setMyOnClickListener(OnClickListener listener) {
        photoView.setOnClickListener(listener);
    }

    public static class PhotoView extends AppCompatImageView {
        private static final float MAX_SCALE = 3f;

        private boolean zoomable = true;
        private final ScaleGestureDetector scaleDetector;

        public PhotoView(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The new scale is the current scale times this step's factor, clamped to [1,
                    // MAX_SCALE]; e.g. at 2.5x a factor of 1.4 gives 3.5, which is stored as 3.
                    float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                    setScaleX(scale);
                    setScaleY(scale);
                    return true;
                }
            });
        }

        public void setZoomable(boolean zoomable) {
            this.zoomable = zoomable;
            // Turning zoom off also snaps back to 1x, so a zoomed photo isn't left enlarged with
            // no way to pinch it back.
            if (!zoomable) {
                setScaleX(1f);
                setScaleY(1f);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (zoomable) {
                scaleDetector.onTouchEvent(event);
                // While a pinch is in progress the event is swallowed, so it doesn't also reach
                // the click handling below.
                if (scaleDetector.isInProgress()) {
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
    }
}
