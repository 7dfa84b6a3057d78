/*
 * Runs a timed head-to-head match overlay. prepareMatch resets the views, shows the red side, bobs
 * the matching avatar and slides in a name list. The list then scrolls on a handler loop until
 * matchEndTask flips matchEnded. The next scroll tick shows the result, which chains a background
 * fade, a scale-in of the right avatar, the VS mark and finally startPk(null). startPk starts an
 * 8-second countdown that hides the view and notifies the close callback, and the close button
 * does the same; startPk with data skips matching and shows both sides at once. Animators and
 * media players are collected in lists, and the runnables share the view's handler, so stopAll,
 * called from hide, can cancel, remove and release them.
 */
package com.zenvenia.live.widget.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.callback.PkCloseCallback;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.pk.LivePkData;
import com.zenvenia.live.binding.ViewLivePkBinding;
import com.zenvenia.live.parser.CenteredImageSpan;
import com.zenvenia.live.player.SoundPlayer;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.SpannableTextBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LivePKView extends androidx.constraintlayout.widget.ConstraintLayout implements View.OnClickListener {

    private Context context;
    private ViewLivePkBinding binding;

    private SoundPlayer soundPlayer;

    /**
     * Set true by matchEndTask 1800 ms after the scroll loop starts, or by stopAll. ScrollRunnable
     * reads it on each tick to choose between scrolling on and showing the result.
     */
    private boolean matchEnded;
    /**
     * Animators added here are cancelled and dropped by stopAll.
     */
    private List<Animator> animators=new ArrayList<>();

    private int nameCount;
    /**
     * Pixels scrolled per tick. The multiplication by 3 comes before the integer division, so if
     * x40 is 40 px this is 3*40/2 = 60 px.
     */
    private int scrollDistance;
    private ScrollRunnable scrollTask;
    private CountdownRunnable countdownTask;
    /**
     * Reset to 8 in startPk and lowered by one on each CountdownRunnable run.
     */
    private int countdownSeconds=8;
    private PkCloseCallback closeCallback;
    /**
     * Each player started through playSound stays here until clearPlayers releases it.
     */
    private List<MediaPlayer> mediaPlayers=new ArrayList<>();
    /**
     * A single final instance, so removeCallbacks matches the same Runnable that was posted; a
     * fresh method reference on each use would not be equal to it.
     */
    private final Runnable matchEndTask=this::allowMatchEnd;

    public LivePKView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LivePKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Releases and removes every non-null player. Null entries are left in the list, because
     * removal happens only inside the null check.
     */
    private void clearPlayers() {
        if (mediaPlayers !=null && !mediaPlayers.isEmpty()) {
            Iterator<MediaPlayer> iterator=mediaPlayers.iterator();
            while (iterator.hasNext()) {
                MediaPlayer item=iterator.next();
                if (item !=null) {
                    item.release();
                    iterator.remove();
                }
            }
        }
    }

    private void initView(Context context) {
        this.context=context;
        binding= ViewLivePkBinding.inflate(LayoutInflater.from(context),this,true);
        int resize= (int) getResources().getDimension(R.dimen.x31);
        // The x31 size set by resize is used for the energy icon bounds below.
        scrollDistance = 3 * (int) getResources().getDimension(R.dimen.x40) / 2;
        binding.ivClose.setOnClickListener(this);


        Drawable energy=getResources().getDrawable(R.drawable.icon_live_pk_energy);
        // A Drawable has empty bounds by default, so without this the image span would draw
        // nothing.
        energy.setBounds(0,0,resize,resize);
        CenteredImageSpan span=new CenteredImageSpan(energy, 2);
        String ruleText=ResourceUtils.getString(R.string.live_pk_rule_description);
        SpannableTextBuilder builder=new SpannableTextBuilder(ruleText);
        builder.getCurlyStyle().addSpan(span);
        builder.setBracketColor(getResources().getColor(R.color.c_ff008C66));
        CharSequence build=builder.build();
        binding.tvPkDescription.setText(build);


        String[] names=getResources().getStringArray(R.array.live_pk_class_name);
        nameCount = names.length;


        List<String> nameList=Arrays.asList(names);
        NameListAdapter nameAdapter=new NameListAdapter(nameList);
        binding.rvRandomName.setAdapter(nameAdapter);
        binding.rvRandomName.setLayoutManager(new LinearLayoutManager(context));
        if (binding.rvRandomName.getLayoutManager() != null) {
            // Starts the list near its top at position nameCount/2, e.g. position 3 for 7 names,
            // leaving thousands of repeated rows to scroll through.
            binding.rvRandomName.getLayoutManager().scrollToPosition(nameCount / 2);
        }

        soundPlayer=new SoundPlayer();
    }
    /**
     * 标记匹配允许结束
     */
    private void allowMatchEnd() {
        // Runs from matchEndTask on the handler; the next ScrollRunnable tick sees the flag and
        // shows the result.
        matchEnded = true;
    }


    private void playSound(int resId) {
       // The returned player is tracked so clearPlayers can release it later.
       MediaPlayer mediaPlayer=soundPlayer.playRawResource(context,resId);
       mediaPlayers.add(mediaPlayer);
    }

    private void stopAll() {
        // Set first so the match counts as ended during teardown, whether or not any scroll tick
        // is still queued.
        matchEnded = true;

        if (animators !=null && !animators.isEmpty()) {
            for (Animator item:animators) {
                item.cancel();
            }
            animators.clear();
        }

        // Callbacks are removed only while the view is attached and has a handler.
        if (this.getHandler() != null) {
            if (scrollTask !=null) {
                this.getHandler().removeCallbacks(scrollTask);
            }
            if(countdownTask !=null) {
                this.getHandler().removeCallbacks(countdownTask);
            }
            this.getHandler().removeCallbacks(matchEndTask);
        }

        clearPlayers();
    }

    /**
     * Puts every part back in the pre-match state: matching background, centred name list, right
     * side and countdown hidden, avatar and VS transparent.
     */
    private void resetViews() {
        binding.ivPkHead.setVisibility(VISIBLE);
        binding.ivPkHead.setImageResource(R.drawable.bg_live_pk_matching);
        binding.lavPkRight.setVisibility(GONE);
        if (binding.lavPkRight.isAnimating()) {
            binding.lavPkRight.cancelAnimation();
        }

        binding.rvRandomName.setVisibility(VISIBLE);
        if (binding.rvRandomName.getLayoutManager() != null) {
            binding.rvRandomName.getLayoutManager().scrollToPosition(nameCount / 2);
        }

        binding.tvNameRight.setVisibility(GONE);

        binding.ivPkMatchingAvatar.setVisibility(VISIBLE);
        binding.ivPkMatchingAvatar.clearAnimation();

        // Alpha 0 rather than GONE keeps these in the layout, so animateBeginScale and animateVs
        // can fade and scale them in later.
        binding.ivRightAvatar.setAlpha(0f);
        binding.ivRightAvatar.clearAnimation();
        binding.ivPkVs.setAlpha(0f);
        binding.ivPkVs.clearAnimation();

        binding.lavPkLeft.setVisibility(GONE);
        if (binding.lavPkLeft.isAnimating()) {
            binding.lavPkLeft.cancelAnimation();
        }
        binding.tvCountDown.setVisibility(GONE);
        binding.ivClose.setVisibility(GONE);

    }

    /**
     * Scales the right avatar through 0, 1.1, 1, 1.05, 1 over 1500 ms, about 375 ms per segment.
     * Its end chains the VS animation and the blue Lottie.
     */
    private void animateBeginScale() {
        float[] values={0f,1.1f,1f,1.05f,1f};
        AnimatorSet set=new AnimatorSet();
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(binding.ivRightAvatar,View.SCALE_X, values);
        ObjectAnimator animatorY=ObjectAnimator.ofFloat(binding.ivRightAvatar,View.SCALE_Y, values);
        set.setDuration(1500);
        set.playTogether(animatorX,animatorY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playSound(R.raw.pk_being);
                // resetViews left the avatar at alpha 0, so it must be made visible before the
                // scale runs.
                binding.ivRightAvatar.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.ivRightAvatar.setAlpha( 1f);
                animateVs();
                playBlueLottie();
            }
        });
        set.start();
        animators.add(set);
    }

    /**
     * Fades the header out in 600 ms. The end then restores alpha and swaps to the begin image, so
     * the new background appears at once after the fade.
     */
    private void fadeOutBackground() {
        ObjectAnimator animator=ObjectAnimator.ofFloat(binding.ivPkHead,View.ALPHA, 1f,0f);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.ivPkHead.setAlpha(1f);
                binding.ivPkHead.setImageResource(R.drawable.bg_live_pk_begin);
            }
        });
        animator.start();
    }

    private void playRedLottie() {
        binding.lavPkLeft.setVisibility(VISIBLE);
        if (binding.lavPkLeft.isAnimating()) {
            binding.lavPkLeft.cancelAnimation();
        }
        // The animation is loaded from an asset path; any running one is cancelled above first.
        binding.lavPkLeft.setAnimation("lottie/live/pk_red.zip");
        binding.lavPkLeft.playAnimation();
    }

    private void playBlueLottie() {
        binding.lavPkRight.setVisibility(VISIBLE);
        if (binding.lavPkRight.isAnimating()) {
            binding.lavPkRight.cancelAnimation();
        }
        binding.lavPkRight.setAnimation("lottie/live/pk_blue.zip");
        binding.lavPkRight.playAnimation();
    }

    /**
     * 显示匹配结果
     */
    private void showMatchResult() {
        // Called by ScrollRunnable once matchEnded is set. It swaps the scrolling list for the
        // fixed right name and starts the fade and the scale together.
        playSound(R.raw.pk_random_name_end);
        binding.rvRandomName.setVisibility(GONE);
        binding.tvNameRight.setVisibility(VISIBLE);

        binding.ivPkMatchingAvatar.setVisibility(GONE);

        fadeOutBackground();
        animateBeginScale();

    }

    private void startMatching() {
        playSound(R.raw.pk_matching);

        binding.ivPkMatchingAvatar.setVisibility(VISIBLE);
        // Seven keyframes over 1000 ms give about 167 ms per step, with the offset shrinking each
        // step and ending at 0.
        float[] keyframes = {-10f, 10f, -5f, 5f, -3f, 3f, 0f};

        // 创建上下抖动效果
        ObjectAnimator bob = ObjectAnimator.ofFloat(
                binding.ivPkMatchingAvatar, View.TRANSLATION_Y, keyframes
        );
        bob.setDuration(1000);
        bob.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        bob.start();

        // The list slides in while the bob is still running.
        slideInList();
        animators.add(bob);
    }

    private void slideInList() {
        binding.rvRandomName.setVisibility(VISIBLE);
        // Moves the list from 30 px below its place to 0 in 300 ms. The interpolator dips back
        // first and overshoots before settling.
        ObjectAnimator animator=ObjectAnimator.ofFloat(binding.rvRandomName,View.TRANSLATION_Y,30.0f,0f);
        animator.setDuration(300);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            // Animator.cancel also calls onAnimationEnd, so this flag stops a cancelled slide from
            // starting the scroll loop.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playSound(R.raw.pk_random_name_begin);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    startScrollLoop();
                }
            }
        });
        animator.start();
        animators.add(animator);
    }

    /**
     * Removes any queued tick before posting, so only one scroll chain runs at a time. With 96 ms
     * ticks and the end posted at 1800 ms, ticks run at 0, 96, ... 1728 (19 scrolls), and the tick
     * at about 1824 ms shows the result.
     */
    private void startScrollLoop() {
        playSound(R.raw.pk_random_name_matching);
        if (getHandler() != null) {
            if (scrollTask==null) {
                scrollTask=new ScrollRunnable();
            }else {
                getHandler().removeCallbacks(scrollTask);
            }
            matchEnded=false;
            getHandler().removeCallbacks(matchEndTask);
            getHandler().postDelayed(matchEndTask, 1800);
            getHandler().post(scrollTask);
        }
    }

    private void animateVs() {
        playSound(R.raw.pk_vs);
        // The VS mark shrinks from 10x to its normal size while fading in, all within 300 ms.
        float[] values={10f,1f};
        AnimatorSet set=new AnimatorSet();
        ObjectAnimator scaleX=ObjectAnimator.ofFloat(binding.ivPkVs,View.SCALE_X,values);
        ObjectAnimator scaleY=ObjectAnimator.ofFloat(binding.ivPkVs,View.SCALE_Y,values);
        ObjectAnimator alpha=ObjectAnimator.ofFloat(binding.ivPkVs,View.ALPHA,0f,1f);

        set.setDuration(300);
        set.playTogether(scaleX,scaleY,alpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.ivPkVs.setAlpha(1f);
                // Passing null skips the data branch, so only the close button and countdown
                // start.
                startPk(null);
            }
        });
        set.start();
        animators.add(set);
    }

    public void hide() {
        // The visibility guard makes repeated calls, such as a close click after the countdown has
        // already hidden the view, do nothing.
        if (getVisibility() != GONE) {
            stopAll();
            resetViews();
            setVisibility(GONE);
        }
    }

    /**
     * With data it jumps straight to the matched state; with null it only starts the countdown.
     * Either way the countdown restarts from 8.
     */
    public void startPk(LivePkData data) {
        if (data!=null) {
            setVisibility(VISIBLE);
            binding.ivPkHead.setVisibility(VISIBLE);
            binding.ivPkHead.setImageResource(R.drawable.bg_live_pk_begin);
            playRedLottie();

            binding.tvNameLeft.setText(data.getRedName());
            binding.ivPkVs.setAlpha(1f);

            binding.rvRandomName.setVisibility(GONE);

            binding.tvNameRight.setVisibility(VISIBLE);
            binding.tvNameRight.setText(data.getBlueName());;

            binding.ivPkMatchingAvatar.setVisibility(GONE);
            binding.ivRightAvatar.setAlpha(1f);
            playBlueLottie();
        }

        binding.ivClose.setVisibility(VISIBLE);
        if (getHandler() != null) {
            if (countdownTask==null) {
                countdownTask=new CountdownRunnable();
            }else {
                getHandler().removeCallbacks(countdownTask);
            }
            binding.tvCountDown.setVisibility(VISIBLE);
            // The first run is immediate and shows 8. Runs follow at 1 s intervals down to 0, so
            // the view hides about 8 s after this call.
            countdownSeconds=8;
            getHandler().post(countdownTask);
        }
    }

    /**
     * data must not be null, because both of its names are read. The right name is set now but
     * stays hidden until showMatchResult shows it.
     */
    public void prepareMatch(LivePkData data) {
        setVisibility(VISIBLE);
        resetViews();
        binding.ivPkHead.setImageResource(R.drawable.bg_live_pk_matching);

        binding.tvNameLeft.setText(data.getRedName());
        binding.tvNameRight.setText(data.getBlueName());
        binding.ivClose.setVisibility(GONE);

        playRedLottie();
        startMatching();
    }

    @Override
    public void onClick(View v) {
        int vId=v.getId();
        // Only ivClose registers this listener.
        if (vId==R.id.iv_close) {
            hide();
            if (closeCallback != null) {
                closeCallback.onClose();
            }
        }
    }

    public void setConsumer(PkCloseCallback consumer) {
        this.closeCallback = consumer;
    }

    /**
     * Repeats the name list to make a long scrolling strip. For example, 7 names give repeatCount
     * 5000/7 = 714 and 1428 rows, and row 10 shows names[10 % 7] = names[3].
     */
    private static class NameListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<String> names;
        private int repeatCount;

        NameListAdapter(List<String> names) {
            // A null or empty list becomes an empty list with repeatCount 0. The item count is
            // then 0, so onBindViewHolder never runs its modulo by zero.
            if (names==null || names.isEmpty()) {
                this.names=new ArrayList<>();
            }else {
                this.names=names;
            }
            if (this.names.size() > 0) {
                repeatCount=5000/this.names.size();
            }else {
                repeatCount=0;
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_pk_item, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.setText(R.id.tv_name,names.get(position% names.size()));
        }


        @Override
        public int getItemCount() {
            return repeatCount*2;
        }
    }

    /**
     * Each tick scrolls by scrollDistance and reposts itself after 96 ms. The tick that sees
     * matchEnded shows the result and does not repost, which ends the chain.
     */
    private class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            if (matchEnded) {
                showMatchResult();
            }else {
                binding.rvRandomName.smoothScrollBy(0, scrollDistance);
                LivePKView.this.postDelayed(this, 96);
            }
        }
    }

    private class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            // The text is set before the check, so "0" is shown before the view hides.
            binding.tvCountDown.setText(getResources().getString(R.string.live_pk_count_down,countdownSeconds));
            if (countdownSeconds<=0) {
                // Hides through the same path as the close button and then notifies the callback,
                // as onClick does.
                LivePKView.this.hide();
                if (closeCallback !=null) {
                    closeCallback.onClose();
                }
            }else {
                countdownSeconds --;
                LivePKView.this.postDelayed(this,1000);
            }
        }
    }
}
