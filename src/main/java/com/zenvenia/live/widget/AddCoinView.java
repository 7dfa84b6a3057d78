/*
 * Plays coin rewards one amount at a time: each amount shows a "+N" label, flies a few coin images
 * into the header counter, then adds N to the counter. addCoin queues an amount and calls
 * processQueue unless busy. processQueue slides the header in via showCoinView or runs
 * startCoinIncrement on the queue head. playCoinTextExit then removes the head and either plays
 * the next amount or calls hideCoinView. The busy and closing flags and the header's visibility
 * decide which step runs, and the steps are chained through posted runnables and animator end
 * callbacks.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.anim.PointFEvaluator;
import com.zenvenia.live.binding.AddCoinViewBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;

public class AddCoinView extends RelativeLayout {
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * True from when processQueue finds an amount until the queue is empty again; meanwhile
     * addCoin only queues and hideCoinView returns at once.
     */
    private boolean busy = false;
    /**
     * Set during hideCoinView's slide-out; processQueue waits, and the slide-out's end calls
     * processQueue again.
     */
    private boolean closing = false;
    private CoinViewListener listener;
    private final int slideDistance = (int) ResourceUtils.getDimension(R.dimen.x108);
    AddCoinViewBinding binding;
    /**
     * Includes queued amounts at once, while coinNum rises only as each amount finishes. From 10,
     * addCoin(5) makes allCoin 15 immediately and coinNum 15 after 750 ms: five coins 50 ms apart,
     * one more tick, then 500 ms.
     */
    private int allCoin;
    public int coinNum;
    /**
     * The playing amount stays at the head until its exit step ends, so hideCoinView sees a
     * non-empty queue throughout.
     */
    public ArrayList<Integer> coinQueue;
    private void hideGuide(){
        binding.commonBubble.setVisibility(GONE);
        binding.rlIllustration.setVisibility(GONE);
    }
    private void showGuide(){
        binding.commonBubble.setVisibility(VISIBLE);
        binding.rlIllustration.setVisibility(VISIBLE);
    }

    public int getAllCoin() {
        return allCoin;
    }

    public int getCoinNum() {
        return coinNum;
    }

    /**
     * Asked when the queue empties; returning false keeps the header showing. With no listener,
     * hideCoinView is always called.
     */
    public interface CoinViewListener {
        boolean shouldHide();
    }

    public AddCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        showFirstTimeGuide();
    }

    /**
     * 添加金币并放入播放队列，空闲时开始播放
     */
    public void addCoin(int addCoin) {
        // Zero and negative amounts change nothing.
        if (addCoin <= 0) {
            return;
        }
        allCoin += addCoin;
        coinQueue.add(addCoin);

        if (busy) {
            return;
        }
        processQueue();
    }

    public void processQueue() {
        if (coinQueue == null || coinQueue.size() <= 0) {
            busy = false;
            return;
        }
        busy = true;

        // A hidden header slides in first, and showCoinView's end callback starts the head amount;
        // a visible header starts it now unless it is sliding out.
        if (binding.llHeadContain.getVisibility() == GONE) {
            showCoinView(true);
        } else {
            // busy stays true, so new amounts keep queueing until the slide-out ends and calls
            // processQueue, which slides the header back in.
            if (closing) {
                return;
            }
            startCoinIncrement(coinQueue.get(0));
        }
    }

    /**
     * At most 11 coins fly, 50 ms apart, with alpha dropping by 0.1 from 1.0: an amount of 3 flies
     * coins at 1.0, 0.9 and 0.8, and an amount of 25 flies 11. The single-element arrays carry the
     * count and the alpha across runs of the re-posted runnable. coinNum rises one tick plus 500
     * ms after the last coin, at 650 ms for an amount of 3.
     */
    private void startCoinIncrement(int coinCount) {
        final int[] flownCoins = {0};
        final float[] alpha = {1.1f};
        final int flyingCoins =  coinCount > 10 ? 11 : coinCount;
        showCoinPlus(coinCount);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flownCoins[0] < flyingCoins) {
                    flownCoins[0]++;
                    alpha[0] -= 0.1f;
                    flyCoin(alpha[0] < 0 ? 0.1f : alpha[0]);
                    postDelayed(this, 50);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            coinNum += coinCount;
                            binding.tvCoinNum.setText(String.valueOf(coinNum));
                            DataGatherManager.getInstance().reportTotalCount3236(GatherDataManager.getInstance().getGatherData(),coinNum);
                            playCoinTextExit();
                        }
                    }, 500);
                }
            }
        }, 0);

    }

    /**
     * Cancels every pending runnable on the attached handler, fly and exit steps included, but
     * leaves busy, closing and coinQueue as they are; when detached there is no handler and
     * nothing happens.
     */
    public void clearCallbacks() {

        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }
    }


    /**
     * Plays the counter's Lottie, slides the "+N" label down 100 px while fading it over 350 ms,
     * then resets the label for the next showCoinPlus.
     */
    final void playCoinTextExit() {
        binding.ivTopCoinLottie.playAnimation();
        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(binding.tvAddNum, "translationY", 0.0f, 100f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.tvAddNum, "alpha", 1.0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimY, alphaAnim);
        animatorSet.setDuration(350);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.tvAddNum.setVisibility(GONE);
                binding.tvAddNum.setText("0");
                binding.tvAddNum.setAlpha(1.0f);
                binding.tvAddNum.setTranslationY(0.0f);

                // After an 1800 ms pause the head is removed; only then can the queue run dry and
                // let hideCoinView pass its checks.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (coinQueue.size() > 0) {
                            coinQueue.remove(0);
                        }

                        if (coinQueue != null && coinQueue.size() > 0) {

                            processQueue();

                        } else {
                            //队列播完了

                            busy = false;
                            // busy is cleared first because hideCoinView returns early while it is
                            // true.
                            if (listener == null) {
                                hideCoinView();
                                return;
                            }
                            boolean shouldHide = listener.shouldHide();

                            if (shouldHide) {
                                hideCoinView();
                            }

                        }

                    }
                }, 1800);


            }
        });

    }

    /**
     * Flies one coin image from ivAddCoin to ivTopCoin, along a path that PointFEvaluator computes
     * from the start, ivControl's position and the end. Window positions minus rootLayout's give
     * positions inside rootLayout: a coin at window x 300 with rootLayout at x 40 starts at x 260.
     */
    final void flyCoin(float scale) {

        int[] ivAddCoinLoc = new int[2];//起始位置数组

        int[] rootLayout = new int[2];

        int[] ivTopCoinLoc = new int[2];//结束位置数组

        int[] ivControl = new int[2];

        binding.ivAddCoin.getLocationInWindow(ivAddCoinLoc);
        binding.rootLayout.getLocationInWindow(rootLayout);
        binding.ivTopCoin.getLocationInWindow(ivTopCoinLoc);
        binding.ivControl.getLocationInWindow(ivControl);

        // A new view per coin lets several coins be in flight at once; each is added at index 0,
        // under the other children, and removed when its set ends.
        final DraggableImageView copyButton = new DraggableImageView(LiveApp.sInstance);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) ResourceUtils.getDimension(R.dimen.x64), (int) ResourceUtils.getDimension(R.dimen.x64));
        copyButton.setLayoutParams(params);

        copyButton.setImageResource(R.drawable.icon_small_coin);
        copyButton.setX(ivAddCoinLoc[0] - rootLayout[0]);
        copyButton.setY(ivAddCoinLoc[1] - rootLayout[1]);
        copyButton.setAlpha(scale);
        binding.rootLayout.addView(copyButton, 0);

        PointF mStartF = new PointF();
        PointF mEndF = new PointF();
        PointF mControlF = new PointF();
        mStartF.x = ivAddCoinLoc[0] - rootLayout[0];
        mStartF.y = ivAddCoinLoc[1] - rootLayout[1];

        mEndF.x = ivTopCoinLoc[0] - rootLayout[0];
        mEndF.y = ivTopCoinLoc[1] - rootLayout[1];

        mControlF.x = ivControl[0] - rootLayout[0];
        mControlF.y = ivControl[1] - rootLayout[1];

        ObjectAnimator anim = ObjectAnimator.ofObject(copyButton, "mPointF", new PointFEvaluator(mControlF), mStartF,
                mEndF);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(copyButton, "scaleX", 1.15f, 1.0f);

        ObjectAnimator yAnim = ObjectAnimator.ofFloat(copyButton, "scaleY", 1.15f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, xAnim, yAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                binding.rootLayout.removeView(copyButton);

            }
        });

        animatorSet.start();
    }

    /**
     * Everything, including this view, starts hidden until showCoinView. The slide animators are
     * created once and reused, so showCoinView and hideCoinView clear their listeners before
     * adding new ones.
     */
    private void initViews(Context context) {
        binding = AddCoinViewBinding.inflate(LayoutInflater.from(context), this, true);
        coinQueue = new ArrayList<>();
        showAnimator = ObjectAnimator.ofFloat(binding.llHeadContain, "translationY", -slideDistance, 0);
        hideAnimator = ObjectAnimator.ofFloat(binding.llHeadContain, "translationY", 0, -slideDistance);
        binding.ivIllustrationClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuide();
            }
        });
        binding.tvCoinNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuide();
            }
        });
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to the x24 size first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_illustration);
        drawable.setBounds(0, 0, (int) ResourceUtils.getDimension(R.dimen.x24), (int) ResourceUtils.getDimension(R.dimen.x24));
        binding.tvCoinNum.setCompoundDrawables(null, null, drawable, null);

        binding.tvCoinNum.setVisibility(GONE);
        binding.tvAddNum.setVisibility(GONE);
        binding.tvIllustration.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Returns at once if the header is already showing. With startAnim false the header appears
     * without playing the queue; with true, its end callback plays the head amount.
     */
    public void showCoinView(boolean startAnim) {
        if (binding.llHeadContain.getVisibility() != GONE) {
            return;
        }

        // The counter takes taps only while the Lottie coin is visible, which disable turns off.
        if (binding.ivTopCoinLottie.getVisibility() == VISIBLE) {
            binding.tvCoinNum.setClickable(true);
        }

        // the view and its counter start hidden (initViews); showing the header shows them
        setVisibility(VISIBLE);
        binding.tvCoinNum.setVisibility(VISIBLE);
        binding.llHeadContain.setVisibility(VISIBLE);
        binding.rlCoin.setVisibility(VISIBLE);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.rlCoin, "alpha", 0.0f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.start();

        // Clearing the old listeners stops callbacks from earlier shows from starting the head
        // amount again.
        showAnimator.removeAllListeners();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(300);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (startAnim) {
                    if (coinQueue != null && !coinQueue.isEmpty()) {
                        startCoinIncrement(coinQueue.get(0));
                    }
                }
            }
        });
        showAnimator.start();
    }

    /**
     * 首次加载, 显示引导提示, 5秒后隐藏
     */
    private void showFirstTimeGuide() {
        // The flag defaults to true, so the guide shows on the first load only; it is stored as
        // false at once, and the guide hides after 5 s.
        boolean value = ConfigPrefs.getInstance().getBoolean(
                "first_show_illustration", true);
        if (value) {

            showGuide();

            ConfigPrefs.getInstance().putBoolean(
                    "first_show_illustration", false);
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    hideGuide();
                }
            }, 5000);
        } else {
            hideGuide();
        }
    }

    private void showCoinPlus(int num) {
        binding.tvAddNum.setVisibility(View.VISIBLE);
        binding.tvAddNum.setText("+" + num);
        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(binding.tvAddNum, "translationY", -100f, 0.0f);
        translateAnimY.setDuration(350);
        translateAnimY.start();
    }

    /**
     * Runs only when idle: not busy, queue empty and header visible. The end callback hides the
     * header and calls processQueue, so amounts queued during the slide-out play next.
     */
    public void hideCoinView() {
        if (busy) {
            return;
        }

        if (coinQueue == null || !coinQueue.isEmpty() || binding.llHeadContain.getVisibility() != VISIBLE) {
            return;
        }

        closing = true;
        hideGuide();
        binding.tvCoinNum.setClickable(false);

        binding.rlCoin.setVisibility(VISIBLE);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.rlCoin, "alpha", 1.0f, 0.0f);
        alphaAnim.setDuration(300);
        alphaAnim.start();
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.rlCoin.setVisibility(GONE);
            }
        });

        hideAnimator.removeAllListeners();
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(300);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closing = false;
                binding.llHeadContain.setVisibility(GONE);

                processQueue();

            }
        });
        hideAnimator.start();
    }

    /**
     * Also removes the counter's icon, which enable does not restore, and by hiding the Lottie
     * coin keeps later showCoinView calls from making the counter clickable.
     */
    public void disable() {
        hideGuide();
        binding.tvCoinNum.setClickable(false);
        binding.ivTopCoinLottie.setVisibility(INVISIBLE);
        binding.tvCoinNum.setCompoundDrawables(null, null, null, null);
    }

    public void enable() {
        binding.tvCoinNum.setClickable(true);
        binding.ivTopCoinLottie.setVisibility(VISIBLE);
    }

    /**
     * Covers only the header slides, not the coin flights or the labels.
     */
    public boolean isAnimating() {
        return hideAnimator.isRunning() || showAnimator.isRunning();
    }

    public void setAddCoinViewListener(CoinViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets both totals to num, dropping any gap left by queued amounts; the queue itself is
     * untouched.
     */
    public void setCoinNum(int num) {
        coinNum = num;
        allCoin = num;
        binding.tvCoinNum.setText(String.valueOf(num));
    }

    public void loadAvatar(String url) {
        if (!TextCheckUtils.isBlank(url)) {
            ImageLoader.loadWithPlaceholders(getContext(), url, R.drawable.default_head_img,
                    R.drawable.default_head_img, binding.svLiveHead);
        }
    }
}
