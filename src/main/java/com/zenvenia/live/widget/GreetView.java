/*
 * Shows a greeting as a 51-frame flipbook in the iv_greet image of layout_greet. A linear
 * ValueAnimator counts 0 to 50, and each update decodes the matching drawable and swaps it in. The
 * previous frame's bitmap is recycled once the new one is set, so a single decoded frame is held
 * between updates. When the listener field is not null it hears onStart and onFinish; cancel and
 * repeat do nothing.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.download.FinishListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * <STRONG>类描述</STRONG><br>
 * 问候动画
 *
 */
public class GreetView extends FrameLayout {
    private ImageView imageView;
    private ValueAnimator animator;
    /**
     * There are 51 frame ids, indexed 0 to 50 by the animator value; the order here is the
     * playback order.
     */
    private int[] frameIds = {R.drawable.icon_greet_1, R.drawable.icon_greet_2,
            R.drawable.icon_greet_3, R.drawable.icon_greet_4, R.drawable.icon_greet_5,
            R.drawable.icon_greet_6, R.drawable.icon_greet_7, R.drawable.icon_greet_8,
            R.drawable.icon_greet_9, R.drawable.icon_greet_10, R.drawable.icon_greet_11,
            R.drawable.icon_greet_12, R.drawable.icon_greet_13, R.drawable.icon_greet_14,
            R.drawable.icon_greet_15, R.drawable.icon_greet_16, R.drawable.icon_greet_17,
            R.drawable.icon_greet_18, R.drawable.icon_greet_19, R.drawable.icon_greet_20,
            R.drawable.icon_greet_21, R.drawable.icon_greet_22, R.drawable.icon_greet_23,
            R.drawable.icon_greet_24, R.drawable.icon_greet_25, R.drawable.icon_greet_26,
            R.drawable.icon_greet_27, R.drawable.icon_greet_28, R.drawable.icon_greet_29,
            R.drawable.icon_greet_30, R.drawable.icon_greet_31, R.drawable.icon_greet_32,
            R.drawable.icon_greet_33, R.drawable.icon_greet_34, R.drawable.icon_greet_35,
            R.drawable.icon_greet_36, R.drawable.icon_greet_37, R.drawable.icon_greet_38,
            R.drawable.icon_greet_39, R.drawable.icon_greet_40, R.drawable.icon_greet_41,
            R.drawable.icon_greet_42, R.drawable.icon_greet_43, R.drawable.icon_greet_44,
            R.drawable.icon_greet_45, R.drawable.icon_greet_46, R.drawable.icon_greet_47,
            R.drawable.icon_greet_48, R.drawable.icon_greet_49, R.drawable.icon_greet_50,
            R.drawable.icon_greet_51,};
    private FinishListener listener;
    private Bitmap currentFrame;


    public GreetView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GreetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_greet, this);
        imageView = (ImageView) findViewById(R.id.iv_greet);

        // Values 0 to 50 cover all 51 frames, and 50 × 51 = 2550 ms gives each frame about 50 ms
        // at linear speed.
        animator = ValueAnimator.ofInt(0, 50);
        animator.setDuration(50 * 51);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Every update decodes a new bitmap from resources, even when the animator reports
                // the same value twice.
                Bitmap bitmap = decodeFrame(getContext(), frameIds[value]);
                imageView.setImageBitmap(bitmap);
                // The old frame is recycled only after the ImageView holds the new bitmap, so the
                // view never draws a recycled one.
                if (null != currentFrame) {
                    currentFrame.recycle();
                    currentFrame = null;
                    System.gc();
                }
                currentFrame = bitmap;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != listener) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != listener) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public static Bitmap decodeFrame(Context context, int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving each frame's
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;  //关闭透明度
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap;
        try {
            // BitmapFactory returns null when the resource cannot be decoded, and that null is
            // passed straight back to the caller.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The stream is closed in finally even if decoding throws; a failure while closing is
            // ignored.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }


}
