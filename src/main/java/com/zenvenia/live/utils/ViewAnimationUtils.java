/*
 * Show and hide animations for views, running for 300 or 350 ms. Hide methods set the view GONE in
 * an end callback, while show methods set VISIBLE before starting. ObjectAnimator-based methods
 * change real properties (alpha, translationX) that persist after the run.
 * TranslateAnimation-based methods only move the drawn image and leave the view's layout position
 * and translation untouched.
 */
package com.zenvenia.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator;

public class ViewAnimationUtils {

    public static void fadeOut(final View view) {
        // Alpha always starts from 1 and is left at 0 after GONE, so showing the view again needs
        // alpha restored, which fadeIn does.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alpha.setDuration(300);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void slideOutToBottom(final View view) {
        // Skipped for null views and for views that are INVISIBLE or GONE.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Moves down by one full height of the view itself, with no horizontal movement.
            TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            transAnim.setInterpolator(new EaseInOutCubicInterpolator());
            // Without fill-after, the view would snap back to its place at the end; the GONE set
            // in onAnimationEnd keeps that snap from showing.
            transAnim.setFillAfter(false);
            transAnim.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    view.setVisibility(View.GONE);
                }
            });
            transAnim.setDuration(300);
            view.startAnimation(transAnim);
        }
    }

    public static void slideOutRight(final View view) {
        // Width is read at call time. A view that has not been laid out has width 0, so it turns
        // GONE without visibly moving.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translationX);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
                // translationX is reset to 0 after hiding, so the next show starts from the
                // laid-out position.
                view.setTranslationX(0);
            }
        });
    }

    public static void slideOutRightEased(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // Saves the current translationX to write back after hiding. The TranslateAnimation
            // itself never changes this property.
            final float widthTo = view.getTranslationX();
            // Slides right by one width of the view while Y stays put.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            animation.setDuration(350);
            // The cosine ease is applied twice: input maps to waveTime, and waveTime is eased
            // again, which gives a slower start and end and a steeper middle. Example: input 0.25
            // gives waveTime about 0.146 and an output of about 0.05, while input 0.5 stays 0.5.
            animation.setInterpolator(input -> {
                     //y = -cos(PI * waveTime) / 2 + 0.5

                    double waveTime = (-Math.cos(Math.PI * input) / 2f + 0.5);
                    return (float) (-Math.cos(Math.PI * waveTime) / 2f + 0.5);
            });
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }
                public void onAnimationRepeat(Animation arg0) {
                }
                public void onAnimationEnd(Animation arg0) {
                    view.setVisibility(View.GONE);
                    view.setTranslationX(widthTo);
                }
            });
            view.startAnimation(animation);
        }
    }

    public static void fadeIn(View view) {
        // VISIBLE is set first so the fade can be drawn. Alpha always restarts from 0 and ends at
        // 1, which undoes fadeOut.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alpha.setDuration(300);
        alpha.start();
    }

    public static void slideInFromBottom(final View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Starts one height of the view below its place and rises into it. Fill-after keeps
            // the final, untranslated frame.
            TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            transAnim.setInterpolator(new EaseInOutCubicInterpolator());
            transAnim.setDuration(300);
            transAnim.setFillAfter(true);
            view.startAnimation(transAnim);
        }
    }

    public static void slideInRight(final View view) {
        view.setVisibility(View.VISIBLE);
        // Clears any leftover translation, then animates from one width to the right back to 0.
        // Width is read now, so a view that has not been measured does not slide.
        view.setTranslationX(0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translationX);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public static void slideInRightEased(final View view) {
        view.setVisibility(View.VISIBLE);
        // Mirrors slideOutRightEased, moving from one width to the right back into place with the
        // same double-cosine ease. It needs no end listener because visibility is already set.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(350);
        animation.setInterpolator(input -> {
            //y = -cos(PI * waveTime) / 2 + 0.5

            double waveTime = (-Math.cos(Math.PI*input) / 2f + 0.5);
            return (float) (-Math.cos(Math.PI*waveTime)/2f + 0.5);
        });
        view.startAnimation(animation);
    }

}
