/*
 * A vertical LinearLayout holding a single centred GapFillView, used as one answer option by
 * LiveChooseLayout. It keeps its own show and hide durations, which the parent sets and reads when
 * it builds slide animators to play together. It switches to its selected background and bounces
 * when pressed, and applyStyle sets its height and its normal and selected backgrounds.
 */
package com.zenvenia.live.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

public class LiveChooseView extends LinearLayout {

    private GapFillView gapFillView;

    private Drawable defaultBackground;
    private Drawable selectedBackground;

    private int showDuration;
    private int hideDuration;

    public LiveChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getResources().getDimension(R.dimen.x70);

        // Default durations of 300 ms that apply until LiveChooseLayout sets its own per-position
        // values.
        showDuration = 300;
        hideDuration = 300;

        initViews();
        setGravity(Gravity.CENTER);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Starts with the default selector background, which applyStyle replaces when a styled
        // pair of drawables is supplied.
        setBackgroundResource(R.drawable.bg_choose_selector);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The GapFillView is created in code rather than inflated, and wraps its content inside
        // this vertical layout.
        gapFillView = new GapFillView(getContext());
        addView(gapFillView, lp);
    }

    public void playPressAnimation() {
        // selectedBackground is only set by applyStyle when both drawables are supplied; otherwise
        // the press resource is used.
        if (selectedBackground != null) {
            setBackground(selectedBackground);
        } else {
            setBackgroundResource(R.drawable.bg_choose_press);
        }
        // Drops 30 px and settles back to 0 over 150 ms, which gives a short press bounce.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(LiveChooseView.this, View.TRANSLATION_Y, 30, 0);
        translationY.setInterpolator(t ->  {
            // The interpolator outputs (sin((t - 0.5) * PI) + 1) / 2, which gives 0 at t = 0, 0.5
            // at t = 0.5 and 1 at t = 1.
            return (float) ((Math.sin((t-0.5) * (Math.PI / 2) / 0.5) + 1 ) / 2);
        });
        translationY.setDuration(150);
        translationY.start();
    }

    public ObjectAnimator createHideAnimator(int duration) {
        // Slides down 500 px from the rest position using the default interpolator; the view stays
        // visible until hideChoices hides it.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, 500);
        oa.setDuration(duration);
        return oa;
    }

    public ObjectAnimator createShowAnimator(int duration) {
        // Resetting the offset and making the view visible before the animator starts prevents it
        // from flashing at a stale position.
        setTranslationY(0);
        setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 500, 0);
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(duration);
        return oa;
    }

    /**
     * 应用控件的风格数据，包括高度，背景样式
     * @param parentHeight LiveChooseLayout的高度
     * @param defaultDrawable Option的默认背景样式
     * @param selectedDrawable Option被选中后的背景样式
     */
    public void applyStyle(int parentHeight, Drawable defaultDrawable, Drawable selectedDrawable) {
        //设置高度
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams)getLayoutParams();
        rlLp.height = parentHeight;
        setLayoutParams(rlLp);

        //设置背景样式
        if(defaultDrawable != null && selectedDrawable != null) { //两个背景样式都要啊！
            this.defaultBackground = defaultDrawable; //将Drawable对象赋值给本对象
            this.selectedBackground = selectedDrawable; //将Drawable对象赋值给本对象
            // Both drawables are also kept in fields, so playPressAnimation can show the selected
            // one directly.
            ShapeBuilder.from(this).setStateDrawables(this.defaultBackground, this.selectedBackground); //使用shape方法设置两个背景样式。
        } else {
            setBackgroundResource(R.drawable.bg_choose_selector); //设置默认的选中背景.
        }
    }

    public GapFillView getGapFillView() {
        return gapFillView;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public int getHideDuration() {
        return hideDuration;
    }

    public void setHideDuration(int hideDuration) {
        this.hideDuration = hideDuration;
    }
}
