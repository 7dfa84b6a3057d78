/*
 * A burst of thirty small images that fly outward from the centre of the view. The granules are
 * created once, at construction, with random drawables and full transparency. start posts
 * animateRunnable on the view's handler after a delay, and each run moves every granule from the
 * centre to a random offset of up to about half of sizeX or sizeY, showing it only while it moves.
 * stop removes a pending post, and setSize changes the range used by later runs.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BadgeGranuleView extends FrameLayout {

    /**
     * Holds the thirty children in the order they were added; animateRunnable indexes them 0 to
     * 29, so its loop bound must match the count built in addGranules.
     */
    private List<ImageView> granules;

    private Context context;

    /**
     * Sets how far the random end offsets can spread; setSize overwrites both, and a change takes
     * effect from the next run because ends are drawn each time animateRunnable runs.
     */
    private int sizeX = (int) ResourceUtils.getDimension(R.dimen.x430);
    private int sizeY = (int) ResourceUtils.getDimension(R.dimen.x430);

    private int[] granuleImages = new int[]{
            R.drawable.ic_badge_granule_1,
            R.drawable.ic_badge_granule_2,
            R.drawable.ic_badge_granule_3,
            R.drawable.ic_badge_granule_4,
            R.drawable.ic_badge_granule_5,
            R.drawable.ic_badge_granule_6,
            R.drawable.ic_badge_granule_7,
            R.drawable.ic_badge_granule_8
    };

    /**
     * One params object, a small centred box, shared by every granule, so all of them sit stacked
     * at the centre before they are translated.
     */
    private FrameLayout.LayoutParams layoutParams;

    public BadgeGranuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addGranules() {
        removeAllViews();
        if (granules != null) {
            granules.clear();
        }

        granules = new ArrayList<>();

        // Builds exactly 30 children; addViewInLayout skips a layout request per child, and the
        // single requestLayout after the loop covers them all.
        for (int i = 0; i < 10 * 3; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setAlpha(0);
            imageView.setBackgroundResource(getImage());
            addViewInLayout(imageView, i, layoutParams);
            granules.add(imageView);
        }

        requestLayout();
    }

    private void init(Context context) {
        setClipChildren(false);
        this.context = context;
        layoutParams = new FrameLayout.LayoutParams((int) ResourceUtils.getDimension(R.dimen.x10),
                (int) ResourceUtils.getDimension(R.dimen.x15));
        layoutParams.gravity = Gravity.CENTER;

        addGranules();
    }

    /**
     * Picks uniformly from the eight drawables, since nextInt(8) yields 0 to 7.
     */
    private int getImage() {
        Random rand = new Random();

        int intRand = rand.nextInt(8);

        return granuleImages[intRand];
    }

    private int getRandomEndX() {
        Random rand = new Random();
        // nextInt yields 0 to sizeX-1, so the end runs from sizeX/2 down to 1 - sizeX/2; with
        // sizeX 430 that is 215 to -214, a box centred on the start.
        return sizeX / 2 - rand.nextInt(sizeX);
    }

    private int getRandomEndY() {
        Random rand = new Random();
        return sizeY / 2 - rand.nextInt(sizeY);
    }

    /**
     * One run launches a separate AnimatorSet per granule, each moving it from offset 0 to freshly
     * drawn random ends on both axes.
     */
    Runnable animateRunnable = new Runnable() {

        @Override
        public void run() {
            for (int i = 0; i < 30; i++) {
                ObjectAnimator translationX = ObjectAnimator
                        .ofFloat(granules.get(i), "translationX", 0, getRandomEndX());
                translationX.setDuration(600);

                int finalI = i;
                translationX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        granules.get(finalI).setAlpha(0);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // A granule is visible only while it travels; the X animator's listener
                        // toggles alpha for both axes, since both animators start and end together
                        // in the set.
                        granules.get(finalI).setAlpha(1f);
                    }
                });

                ObjectAnimator translationY = ObjectAnimator
                        .ofFloat(granules.get(i), "translationY", 0, getRandomEndY());
                translationY.setDuration(600);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationX, translationY);
                // Staggers the granules by 10 ms each, so granule 29 starts at 290 ms and lands at
                // 890 ms.
                animatorSet.setStartDelay(i * 10);
                animatorSet.start();
            }
        }
    };

    public void stop() {
        if (getHandler() != null) {
            // Only drops a post that has not run yet; animators already started keep playing to
            // their end.
            getHandler().removeCallbacks(animateRunnable);
        }
    }

    public void start(int delay) {
        if (getHandler() != null) {
            // With no handler the request is dropped rather than queued, so nothing plays.
            getHandler().postDelayed(animateRunnable, delay);
        }
    }

    public void setSize(int size) {
        this.sizeX = size;
        this.sizeY = size;
    }

    public BadgeGranuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
