/*
 * Shows the final PK outcome: both class names, formatted scores, win, defeat or draw icons for
 * each side, a top image and animation picked from the red side's result, and a grid of leading
 * entries. After showResult, a CountDownTask posted on the view's handler ticks once per second
 * from 8 down to 0. It then hides the view and calls the close callback, the same path as tapping
 * the close button. hide and a new showResult both remove a pending tick, so only one countdown
 * runs at a time.
 */
package com.zenvenia.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.LivePkResultAdapter;
import com.zenvenia.live.bean.pk.LivePkData;
import com.zenvenia.live.bean.pk.LivePkLeadingData;
import com.zenvenia.live.binding.ViewLivePkResultBinding;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.SpannableTextBuilder;

import base.common.app.callback.PkCloseCallback;

import java.util.List;

public class LivePKResultView extends ConstraintLayout implements View.OnClickListener {

    private Context                context;
    private LivePkResultAdapter    adapter;
    private ViewLivePkResultBinding binding;
    private PkCloseCallback        consumer;
    private CountDownTask          countDownTask;
    /**
     * Seconds left on the countdown; each showResult resets it to 8 and CountDownTask decrements
     * it.
     */
    private int                    countDown = 8;
    private int                    textSizePx;

    public LivePKResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePKResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        binding = ViewLivePkResultBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivClose.setOnClickListener(this);
        // Text size in px for the score text, read once from the x19 dimension.
        textSizePx = (int) context.getResources().getDimension(R.dimen.x19);
    }

    private void cancelCountDown() {
        // getHandler is null while the view is detached, and then there is no queued tick to
        // remove.
        if (getHandler() != null) {
            if (countDownTask != null) {
                getHandler().removeCallbacks(countDownTask);
            }
        }
        if (binding.lavLivePkResultTop.isAnimating()) {
            binding.lavLivePkResultTop.cancelAnimation();
        }
    }

    private CharSequence formatScore(int score) {
        // Formats the score into the live_pk_score string, then applies textSizePx to the whole
        // text.
        String scoreText = ResourceUtils.getFormattedString(R.string.live_pk_score, score);
        SpannableTextBuilder builder = new SpannableTextBuilder(scoreText);
        builder.selectAll().setTextSize(textSizePx, false);
        return builder.build();
    }

    public void hide() {
        // The visibility guard makes repeated hide calls no-ops; the countdown and animation are
        // cancelled only on the first call.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    /**
     * @param data PK data
     */
    public void showResult(LivePkData data, List<LivePkLeadingData> leadingList) {
        setVisibility(VISIBLE);
        setData(leadingList);
        binding.tvLeftClassName.setText(data.getRedName());
        binding.tvRightClassName.setText(data.getBlueName());
        int red = data.getRedScore();
        int blue = data.getBlueScore();
        int leftDrawable;
        int rightDrawable;
        int resultDrawable;
        String animationFile;
        // Images and animation follow the red (left) side: a blue win shows the top defeat image
        // and the defeat animation.
        if (red > blue) {
            // red win
            leftDrawable = R.drawable.icon_live_pk_result_victory;
            rightDrawable = R.drawable.icon_live_pk_result_defeat;
            resultDrawable = R.drawable.icon_live_pk_result_top_victory;
            animationFile = "lottie/live/pk_victory.zip";
        } else if (red < blue) {
            // blue win
            leftDrawable = R.drawable.icon_live_pk_result_defeat;
            rightDrawable = R.drawable.icon_live_pk_result_victory;
            resultDrawable = R.drawable.icon_live_pk_result_top_defeat;
            animationFile = "lottie/live/pk_defeat.zip";
        } else {
            // draw
            leftDrawable = R.drawable.icon_live_pk_result_draw;
            rightDrawable = R.drawable.icon_live_pk_result_draw;
            resultDrawable = R.drawable.icon_live_pk_result_top_draw;
            animationFile = "lottie/live/pk_draw.zip";
        }
        binding.ivLivePkResultTop.setImageResource(resultDrawable);
        // A running animation is cancelled before the file is swapped, so the new result does not
        // mix with the previous one.
        if (binding.lavLivePkResultTop.isAnimating()) {
            binding.lavLivePkResultTop.cancelAnimation();
        }
        binding.lavLivePkResultTop.setAnimation(animationFile);
        binding.lavLivePkResultTop.playAnimation();
        binding.tvLeftScore.setText(formatScore(red));
        binding.tvRightScore.setText(formatScore(blue));
        binding.ivLeft.setImageResource(leftDrawable);
        binding.ivRight.setImageResource(rightDrawable);

        // Without a handler (view not attached) no countdown starts, and the panel stays until the
        // close button is tapped.
        if (getHandler() != null) {
            if (countDownTask == null) {
                countDownTask = new CountDownTask();
            } else {
                getHandler().removeCallbacks(countDownTask);
            }
            binding.tvCountDown.setVisibility(VISIBLE);
            // Starting from 8, the task shows 8, 7, ..., 0 at one-second steps and closes after
            // showing 0, about 8 seconds after the first tick.
            countDown = 8;
            // The first tick is posted with no delay, so the countdown text appears at once.
            getHandler().post(countDownTask);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            hide();
            if (consumer != null) {
                consumer.onClose();
            }
        }
    }

    public void setConsumer(PkCloseCallback consumer) {
        this.consumer = consumer;
    }

    public void setData(List<LivePkLeadingData> data) {
        // A null or empty list leaves the previous grid unchanged; it also avoids a
        // GridLayoutManager with zero spans, which that class rejects.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The span count equals the item count, so every entry sits in one row; for example 3
        // entries give 3 columns.
        binding.rvPkResult.setLayoutManager(new GridLayoutManager(context, data.size()));
        if (adapter == null) {
            adapter = new LivePkResultAdapter(data);
            binding.rvPkResult.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }

    private class CountDownTask implements Runnable {

        @Override
        public void run() {
            binding.tvCountDown.setText(
                    getResources().getString(R.string.live_pk_count_down, countDown));
            // Runs on the main thread through the handler; each run re-posts itself after 1 second
            // until the count reaches 0.
            if (countDown <= 0) {
                hide();
                if (consumer != null) {
                    consumer.onClose();
                }
            } else {
                countDown--;
                postDelayed(this, 1000);
            }
        }
    }
}
