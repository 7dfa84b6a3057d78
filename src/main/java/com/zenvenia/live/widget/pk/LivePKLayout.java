/*
 * Hosts the three PK panels (ranking, live score and final result), which are inflated from one
 * binding. Each show method makes this container visible, hides all three panels, then shows only
 * the requested one, so a new phase replaces whatever was on screen. Every panel gets this layout
 * as its close callback, and onClose hides the whole container.
 */
package com.zenvenia.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvenia.live.bean.pk.LivePkData;
import com.zenvenia.live.bean.pk.LivePkLeadingData;
import com.zenvenia.live.binding.LivePkBinding;

import base.common.app.callback.PkCloseCallback;

import java.util.List;

public class LivePKLayout extends ConstraintLayout implements PkCloseCallback {

    private LivePkBinding binding;

    public LivePKLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePKLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    private void resetChildren() {
        binding.livePkView.hide();
        binding.livePkScoreView.hide();
        binding.livePkResultView.hide();
    }

    private void initBinding(Context context) {
        binding = LivePkBinding.inflate(LayoutInflater.from(context), this, true);
        // Registering this layout on every panel lets any panel's close button or timer collapse
        // the container through onClose.
        binding.livePkView.setConsumer(this);
        binding.livePkScoreView.setConsumer(this);
        binding.livePkResultView.setConsumer(this);
    }

    /**
     * Hides only the ranking panel; the container stays visible.
     */
    public void hideRanking() {
        binding.livePkView.hide();
    }

    public void showRanking(LivePkData data) {
        setVisibility(VISIBLE);
        resetChildren();
        binding.livePkView.startPk(data);
    }

    public void showScore(LivePkData data) {
        setVisibility(VISIBLE);
        resetChildren();
        binding.livePkScoreView.showScore(data);
    }

    public void showResult(LivePkData data, List<LivePkLeadingData> leadingList) {
        setVisibility(VISIBLE);
        resetChildren();
        binding.livePkResultView.showResult(data, leadingList);
    }

    public void hideResult() {
        binding.livePkResultView.hide();
    }

    @Override
    public void onClose() {
        // Hides the container but leaves the panels' own visibility as it was; the next show call
        // resets them.
        setVisibility(GONE);
    }
}
