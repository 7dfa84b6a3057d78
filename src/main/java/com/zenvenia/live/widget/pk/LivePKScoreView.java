/*
 * Shows the running PK score: both names and numbers, an energy bar whose divider marks red's
 * share, and either a red-side victory or defeat animation or draw bubbles on both sides. Each
 * showScore reschedules a HideTask for 5 seconds later. The panel therefore stays up while updates
 * keep coming, then hides itself and notifies the close callback 5 seconds after the last one.
 */
package com.zenvenia.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.pk.LivePkData;
import com.zenvenia.live.binding.ViewLivePkScoreBinding;

import base.common.app.callback.PkCloseCallback;

public class LivePKScoreView extends ConstraintLayout {

    private ViewLivePkScoreBinding binding;
    private PkCloseCallback        consumer;
    private HideTask               hideTask;

    /**
     * Left margin in px of the range the divider moves in, read from the x137 dimension.
     */
    private int energyOffset;
    /**
     * Usable divider travel: the x580 width minus energyOffset on each side.
     */
    private int energyRange;
    private String drawText;

    public LivePKScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePKScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        binding = ViewLivePkScoreBinding.inflate(LayoutInflater.from(context), this, true);
        energyOffset = (int) context.getResources().getDimension(R.dimen.x137);
        energyRange = (int) context.getResources().getDimension(R.dimen.x580)
                - energyOffset * 2;
        context.getResources().getString(R.string.live_pk_score_leading);
        context.getResources().getString(R.string.live_pk_score_backward);
        drawText = context.getResources().getString(R.string.live_pk_score_draw);
    }

    private void cancelHide() {
        if (getHandler() != null) {
            if (hideTask != null) {
                getHandler().removeCallbacks(hideTask);
            }
        }
    }

    public void hide() {
        // Acts only on the first call while visible, cancelling the pending HideTask and any
        // running red-side animation.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            cancelHide();
            if (binding.redLottieView.isAnimating()) {
                binding.redLottieView.cancelAnimation();
            }
        }
    }

    /**
     * @param data PK data
     */
    public void showScore(LivePkData data) {
        setVisibility(VISIBLE);
        binding.redName.setText(data.getRedName());
        binding.blueName.setText(data.getBlueName());
        // Scores are read as floats so that red / (red + blue) below is a fraction rather than an
        // integer division.
        float red = data.getRedScore();
        float blue = data.getBlueScore();
        showOutcome(red, blue);
        updateScore(red, blue);
        if (getHandler() != null) {
            if (hideTask == null) {
                hideTask = new HideTask();
            } else {
                // The queued task is removed before reposting, which restarts the 5-second timer
                // instead of letting an older one fire early.
                getHandler().removeCallbacks(hideTask);
            }
            getHandler().postDelayed(hideTask, 5000);
        }
    }

    private void updateScore(float red, float blue) {
        binding.redScore.setText(String.valueOf((int) red));
        binding.blueScore.setText(String.valueOf((int) blue));

        // Equal scores, including 0 vs 0, recentre the bar; this branch also keeps red + blue = 0
        // out of the division.
        if (red == blue) {
            binding.energyView.reset();
        } else {
            // Red's share of energyRange, truncated: with a 300 px range and a 100 px offset, red
            // 30 vs blue 10 gives 30 / 40 * 300 = 225, so the divider lands at 325 px.
            int delta = (int) (red / (red + blue) * energyRange);
            binding.energyView.setRedEnergy(delta + energyOffset);
        }
    }

    private void showOutcome(float red, float blue) {
        // Everything is hidden first, so bubbles or an animation from the previous outcome do not
        // remain when the outcome changes.
        binding.redLottieView.setVisibility(GONE);
        binding.redChat.setVisibility(GONE);
        binding.redChatLayout.setVisibility(GONE);
        binding.blueChat.setVisibility(GONE);
        binding.blueChatLayout.setVisibility(GONE);
        if (red > blue) {
            playResultAnimation(true);
        } else if (red < blue) {
            playResultAnimation(false);
        } else {
            setRedBubblesText(drawText);
            setBlueBubblesText(drawText);
        }
    }

    public void setConsumer(PkCloseCallback consumer) {
        this.consumer = consumer;
    }

    private void setRedBubblesText(String text) {
        binding.redChat.setVisibility(VISIBLE);
        binding.redChatLayout.setVisibility(VISIBLE);
        binding.redChatText.setText(text);
    }

    private void setBlueBubblesText(String text) {
        binding.blueChat.setVisibility(VISIBLE);
        binding.blueChatLayout.setVisibility(VISIBLE);
        binding.blueChatText.setText(text);
    }

    /**
     * Both outcomes play in the red-side animation view; only the asset folder and the data file
     * differ.
     */
    private void playResultAnimation(boolean isRedWin) {
        binding.redLottieView.setVisibility(VISIBLE);
        if (isRedWin) {
            binding.redLottieView.setImageAssetsFolder("pk/victory/images");
            binding.redLottieView.setAnimation("pk/victory/data.json");
        } else {
            binding.redLottieView.setImageAssetsFolder("pk/defeat/images");
            binding.redLottieView.setAnimation("pk/defeat/data.json");
        }
        binding.redLottieView.playAnimation();
    }

    private class HideTask implements Runnable {

        @Override
        public void run() {
            // Same close path as a user close in the layout: this panel hides, then the consumer
            // hides the container.
            hide();
            if (consumer != null) {
                consumer.onClose();
            }
        }
    }
}
