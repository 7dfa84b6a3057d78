/*
 * Animates a coin amount over an info label. setCoinAnimation is the entry point: it sets the coin
 * text, then starts four animator sets at once on different views. The coin icons drop and fade,
 * the coin text rises and fades, the info group bounces, and three dots pulse. Each play method
 * builds a new AnimatorSet and stores it in a field, and cancelAnimations stops those stored sets.
 * The label value is read and written as text through getInfo/setInfo, or as an int through
 * getNumber/setNumber.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.binding.CoinInfoGroup;
import com.zenvenia.live.binding.CoinInfoLayoutBinding;
import com.zenvenia.live.utils.IntParseUtils;

/**
 * 在直播间，金币提示信息VIEW
 */
public class ItemCoinInfoView extends LinearLayout {
    /**
     * Resource id from the item_left_background attribute. It stays 0 when the attribute is
     * absent, and setBackgroundResource(0) then leaves the info group with no background.
     */
    private int backgroundRes = 0;
    private CoinInfoLayoutBinding mainBinding;
    private CoinInfoGroup coinBinding;
    /**
     * These fields hold only the latest run of each animation, because every play method replaces
     * its field with a new AnimatorSet. cancelAnimations can reach these sets and nothing started
     * earlier.
     */
    private AnimatorSet scaleSet;
    private AnimatorSet dotsAnimSet;
    private AnimatorSet fadeInSet;
    private AnimatorSet fadeOutSet;

    public ItemCoinInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCoinInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the same styleable as ItemInfoView; its left background is used as the info
        // container background. The TypedArray is recycled right after, since instances are
        // pooled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemInfoView);
        backgroundRes = ta.getResourceId(R.styleable.ItemInfoView_item_left_background, backgroundRes);
        ta.recycle();
        // Must run after the attribute is read, because initView applies backgroundRes to the info
        // group.
        initView(context);
    }

    private void initView(Context context) {
        // Inflates and attaches the layout to this view. coinBinding is then bound to the same
        // root, so the coin icons and the info group come from one inflation.
        mainBinding = CoinInfoLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        coinBinding = CoinInfoGroup.bind(mainBinding.getRoot());
        mainBinding.infoGroup.getRoot().setBackgroundResource(backgroundRes);
    }

    /**
     * 播放提示信息 的动画
     */
    private void playBounceAnimations() {
        // The two sets run side by side on different views: the info group bounces while its three
        // dots pulse.
        playScaleRotate();
        playDotsAnimation();
    }

    /**
     * 播放更新金币数量的 动画
     */
    private void playCoinFadeOut() {

        // alpha peaks at fraction 0.5 of the 500 ms, while translationY runs from 60 to 150 px.
        // With the accelerate interpolator the fraction is t², so the peak comes near 354 ms
        // (0.707² ≈ 0.5). The text therefore brightens slowly and fades quickly.
        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1, 0);
        final PropertyValuesHolder transActionYPropertyHolder = PropertyValuesHolder.ofFloat("translationY", 60, 150);
        final ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(mainBinding.coinText, transActionYPropertyHolder, scaleXPropertyHolder);
        fadeOutSet = new AnimatorSet();
        fadeOutSet.setInterpolator(new AccelerateInterpolator());
        fadeOutSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after a normal end and also after a cancel, so a cancelled run leaves the
                // coin text hidden.
                mainBinding.coinText.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOutSet.play(animator);
        fadeOutSet.setDuration(500);
        fadeOutSet.start();
    }

    /**
     * 播放金币图标下落并淡出的 动画
     */
    private void playCoinFadeIn() {
        // coinLeft and coinRight start at 0 ms and are shown at once. The other three icons become
        // visible only when their delayed animators start.
        mainBinding.coinText.setVisibility(VISIBLE);
        coinBinding.coinLeft.setVisibility(VISIBLE);
        coinBinding.coinRight.setVisibility(VISIBLE);

        // One alpha holder is shared by all five animators. Each icon goes from opaque to
        // transparent while moving down to translationY 150.
        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        final PropertyValuesHolder transActionYzeroPropertyHolder = PropertyValuesHolder.ofFloat("translationY", 70, 150);
        final PropertyValuesHolder transActionYonePropertyHolder = PropertyValuesHolder.ofFloat("translationY", 85, 150);
        final PropertyValuesHolder transActionYTwoPropertyHolder = PropertyValuesHolder.ofFloat("translationY", 75, 150);
        final ObjectAnimator animatorZero =
                ObjectAnimator.ofPropertyValuesHolder(coinBinding.coinTop, transActionYonePropertyHolder, scaleXPropertyHolder);
        final ObjectAnimator animatorOne =
                ObjectAnimator.ofPropertyValuesHolder(coinBinding.coinMiddle, transActionYTwoPropertyHolder, scaleXPropertyHolder);
        final ObjectAnimator animatorTwo =
                ObjectAnimator.ofPropertyValuesHolder(coinBinding.coinLeft, transActionYzeroPropertyHolder, scaleXPropertyHolder);
        final ObjectAnimator animatorThree =
                ObjectAnimator.ofPropertyValuesHolder(coinBinding.coinCenter, transActionYzeroPropertyHolder, scaleXPropertyHolder);
        final ObjectAnimator animatorFour =
                ObjectAnimator.ofPropertyValuesHolder(coinBinding.coinRight, transActionYzeroPropertyHolder, scaleXPropertyHolder);
        // fadeInSet has no duration of its own, so these per-animator durations stand: coinLeft
        // runs 380 ms and the rest 330 ms.
        animatorZero.setDuration(330);
        animatorOne.setDuration(330);
        animatorTwo.setDuration(380);
        animatorThree.setDuration(330);
        animatorFour.setDuration(330);
        animatorOne.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                coinBinding.coinMiddle.setVisibility(VISIBLE);
            }
        });
        animatorZero.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                coinBinding.coinTop.setVisibility(VISIBLE);
            }
        });
        animatorThree.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                coinBinding.coinCenter.setVisibility(VISIBLE);
            }
        });
        fadeInSet = new AnimatorSet();
        // Start times are 0 ms for coinLeft and coinRight, 50 for coinCenter, 100 for coinMiddle
        // and 150 for coinTop. The last icon therefore finishes at 150 + 330 = 480 ms.
        fadeInSet.playTogether(animatorTwo, animatorFour);
        fadeInSet.play(animatorThree).after(50);
        fadeInSet.play(animatorOne).after(100);
        fadeInSet.play(animatorZero).after(150);
        fadeInSet.start();
    }


    /**
     * 底部提示信息 弹动 动画
     */
    private void playScaleRotate() {
        // Four keyframes split the time into thirds. The group grows to 1.1 and returns to 1,
        // while the rotation swings to 8 degrees, then to -8, then back to 0.
        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1.1f, 1f);
        final PropertyValuesHolder scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1.1f, 1f);
        final ObjectAnimator increaseAnimator =
                ObjectAnimator.ofPropertyValuesHolder(mainBinding.infoGroup.getRoot(),
                        scaleXPropertyHolder,
                        scaleYPropertyHolder);

        final PropertyValuesHolder rotationPropertyHolder = PropertyValuesHolder.ofFloat("rotation", 0, 8, -8, 0);
        final ObjectAnimator rotationAnimator =
                ObjectAnimator.ofPropertyValuesHolder(mainBinding.infoGroup.getRoot(), rotationPropertyHolder);
        // This interpolator applies only to the rotation, so the swings come early and settle
        // slowly. The scale animator keeps its own default interpolator.
        rotationAnimator.setInterpolator(new DecelerateInterpolator());
        scaleSet = new AnimatorSet();
        scaleSet.playTogether(rotationAnimator, increaseAnimator);
        // The set's duration overrides both children, so each runs for 1000 ms.
        scaleSet.setDuration(1000);
        scaleSet.start();
    }

    /**
     * 底部提示信息小圆点动画
     */
    private void playDotsAnimation() {
        mainBinding.infoGroup.itemInfoStar.setVisibility(VISIBLE);
        mainBinding.infoGroup.itemInfoStar2.setVisibility(VISIBLE);
        mainBinding.infoGroup.itemInfoStar3.setVisibility(VISIBLE);
        // Seven values give six 100 ms steps over the 600 ms set, so each dot pulses to 1.2 and
        // back three times.
        final PropertyValuesHolder scaleXPropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f, 1.2f, 1f, 1.2f, 1f);
        final PropertyValuesHolder scaleYPropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f, 1.2f, 1f, 1.2f, 1f);
        final ObjectAnimator cntAnimatorOne = ObjectAnimator.ofPropertyValuesHolder(mainBinding.infoGroup.itemInfoStar,
                scaleXPropertyHolder, scaleYPropertyHolder);
        final ObjectAnimator cntAnimatorTwo = ObjectAnimator.ofPropertyValuesHolder(mainBinding.infoGroup.itemInfoStar2,
                scaleXPropertyHolder, scaleYPropertyHolder);
        final ObjectAnimator cntAnimatorThree = ObjectAnimator.ofPropertyValuesHolder(mainBinding.infoGroup.itemInfoStar3,
                scaleXPropertyHolder, scaleYPropertyHolder);
        dotsAnimSet = new AnimatorSet();
        dotsAnimSet.playTogether(cntAnimatorOne, cntAnimatorTwo, cntAnimatorThree);
        dotsAnimSet.setDuration(600);
        dotsAnimSet.start();
        // Added after start(), yet it still applies because the end callback comes later. It hides
        // the dots after a normal end or a cancel.
        dotsAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainBinding.infoGroup.itemInfoStar.setVisibility(INVISIBLE);
                mainBinding.infoGroup.itemInfoStar2.setVisibility(INVISIBLE);
                mainBinding.infoGroup.itemInfoStar3.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Cancels each stored set only if it exists and is running. Cancelling fires the end
     * listeners, which hide the dots and the coin text. The coin icons stay at whatever alpha and
     * position they had reached.
     */
    public void cancelAnimations() {
        if (dotsAnimSet != null && dotsAnimSet.isRunning()) {
            dotsAnimSet.cancel();
        }
        if (scaleSet != null && scaleSet.isRunning()) {
            scaleSet.cancel();
        }
        if (fadeInSet != null && fadeInSet.isRunning()) {
            fadeInSet.cancel();
        }
        if (fadeOutSet != null && fadeOutSet.isRunning()) {
            fadeOutSet.cancel();
        }
    }

    public String getInfo() {
        return mainBinding.infoGroup.itemInfoRight.getText().toString();
    }

    @Keep
    public int getNumber() {
        // Reads the displayed text through getInfo and parses it with IntParseUtils, passing 0 as
        // the fallback argument.
        return IntParseUtils.parseIntOrDefault(getInfo(), 0);
    }

    public void setCoinAnimation(String coin) {
        mainBinding.coinText.setText(coin);
        // Cancelling the old fade-out fires its end listener, which hides coinText; playCoinFadeIn
        // then makes it visible again, so this order keeps the text shown. Running fade-in, bounce
        // and dot sets are not cancelled here; new ones start on top of them.
        if (fadeOutSet != null && fadeOutSet.isRunning()) {
            fadeOutSet.cancel();
        }
        playCoinFadeIn();
        playCoinFadeOut();
        playBounceAnimations();
    }

    public void setInfo(String info) {
        mainBinding.infoGroup.itemInfoRight.setText(info);
    }

    @Keep
    public void setNumber(int number) {
        // Writes the int as decimal text, for example 12 becomes "12", so getNumber can parse it
        // back.
        mainBinding.infoGroup.itemInfoRight.setText(String.valueOf(number));
    }


}
