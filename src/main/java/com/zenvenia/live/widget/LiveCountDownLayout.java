/*
 * Shows either a countdown or a head layout with the user's avatar, chosen by the value passed to
 * setCountDown. The state field remembers which one was shown, so getHideAnimator can return the
 * matching hide animation. The avatar is loaded once, when the layout is inflated.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.animation.SlideAnimations;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.utils.ImageLoader;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class LiveCountDownLayout extends RelativeLayout {

    private RelativeLayout headLayout;
    private CountDownView countDownView;

    // 0: original, 1: headlayout showing, 2: countdownview showing
    private int state = 0;

    public LiveCountDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_down, this);

        headLayout = (RelativeLayout) findViewById(R.id.rl_count_down_head);

        CircleImageView avatarView = (CircleImageView) findViewById(R.id.civ_count_down_head);
        countDownView = (CountDownView) findViewById(R.id.cv_count_down);

        // When the avatar URL is blank, no image is loaded and the avatar view keeps whatever the
        // layout file gives it.
        if(!TextCheckUtils.isBlank(UserInfo.getInstance().getAvatarUrl())) {
            ImageLoader.loadWithPlaceholders(getContext(),
                    UserInfo.getInstance().getAvatarUrl(),
                    R.drawable.ic_course_default_head,
                    R.drawable.ic_course_default_head,
                    avatarView);
        }
    }

    /**
     * Hides the head layout, the countdown and this layout without changing state, so
     * getHideAnimator still follows the last setCountDown.
     */
    public void dismiss() {
        headLayout.setVisibility(GONE);
        countDownView.hideCountDown();
        setVisibility(GONE);
    }

    public void dismissImmediately() {
        headLayout.setVisibility(GONE);
        countDownView.hideCountDown();
        setVisibility(GONE);
    }

    public boolean isLayoutVisible() {
        return getVisibility() == View.VISIBLE;
    }


    /**
     * 获得倒计时信息动画
     * @param second 倒计时秒数
     */
    public void setCountDown(int second) {
        // Integer.MIN_VALUE marks a case with nothing to show: the layout is hidden and state
        // keeps its previous value.
        if(second == Integer.MIN_VALUE) { //处理不能显示的情况
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A positive count shows the countdown; zero or a negative value, for example -5, shows
        // the head layout sliding in instead.
        if(second > 0) {
            state = 2;
            headLayout.setVisibility(GONE);
            // Cancels any view animation still attached before the countdown is shown again.
            countDownView.clearAnimation();
            countDownView.setVisibility(VISIBLE);
            countDownView.showAndStart(second);
        } else {
            state = 1;
            countDownView.hideCountDown();
            // Clears a leftover animation so that the 300 ms slide-in starts cleanly.
            headLayout.clearAnimation();
            headLayout.setVisibility(VISIBLE);
            SlideAnimations.createSlideInAnimator(headLayout, 300).start();
        }
    }

    public CountDownView getCountDownView() {
        return countDownView;
    }

    public Animator getHideAnimator() {
        // Any state other than 2, including the initial 0, returns the head layout's 300 ms
        // slide-out.
        if(state == 2) {
            return countDownView.getHideAnimator();
        } else {
            return SlideAnimations.createSlideOutAnimator(headLayout, 300);
        }
    }
}
