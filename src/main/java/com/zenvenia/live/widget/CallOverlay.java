/*
 * Runs a call prompt through an answer card, a connection view with connecting and speaking
 * layouts, and an end view, keeping at most one visible through hideAll. show resets and opens the
 * answer card with an 8-second timeout, and answering cancels it and notifies the listener.
 * Callers then drive showConnection (5-second timeout), showSpeaking and showEnd, which hides
 * itself after 2 seconds. Each expiring timeout notifies the listener and then calls hide. Timers
 * are posted on the app's main handler and are skipped when it is null, while the views still
 * switch.
 */
package com.zenvenia.live.widget;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.AnswerCardBinding;
import com.zenvenia.live.binding.ConnectionSpeakingBinding;
import com.zenvenia.live.binding.EndViewBinding;
import com.zenvenia.live.download.ResourceCallback;

public class CallOverlay {
    private enum CallState {
        SHOW, ANSWER, CONNECTION, SPEAKING, END, HIDE
    }

    /**
     * Null until the first show or hide; isCallActive treats null as inactive.
     */
    private CallState state;
    private View answerView, connectionView, endView;
    private AnswerCardBinding answerBinding;
    private ConnectionSpeakingBinding connectionBinding;
    private ResourceCallback listener;
    private AnswerTimeoutTask answerTimeoutTask;
    private ConnectionTimeoutTask connectionTimeoutTask;
    private EndTimeoutTask endTimeoutTask;

    /**
     * Each stub is inflated here, so the stubs must not have been inflated before;
     * setupClickListeners needs answerBinding and therefore comes after inflateAnswer.
     */
    public CallOverlay(ViewStub answerStub, ViewStub connectionStub, ViewStub endStub) {
        inflateAnswer(answerStub);
        inflateConnection(connectionStub);
        inflateEnd(endStub);
        setupClickListeners();
        // Start hidden
        hideAll();
    }

    private Handler getHandler() {
        return LiveApp.getMainHandler();
    }

    private void hideAll() {
        answerView.setVisibility(View.GONE);
        connectionView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
    }

    private void inflateAnswer(ViewStub stub) {
        if (answerView == null) {
            answerView = stub.inflate();
            answerBinding = AnswerCardBinding.bind(answerView);
        }
    }

    private void inflateEnd(ViewStub stub) {
        if (endView == null) {
            endView = stub.inflate();
            // The end view's binding is not kept; only the inflated view is toggled.
            EndViewBinding.bind(endView);
        }
    }

    private void setupClickListeners() {
        answerBinding.answerTv.setOnClickListener(this::onAnswerClicked);
    }

    private void inflateConnection(ViewStub stub) {
        if (connectionView == null) {
            connectionView = stub.inflate();
            connectionBinding = ConnectionSpeakingBinding.bind(connectionView);
        }
    }

    /**
     * Leaves state and views unchanged; the listener or caller chooses the next screen.
     */
    private void onAnswerClicked(View v) {
        cancelAnswerTimeout();
        if (listener != null) {
            listener.onResume2();
        }
    }

    private void cancelAnswerTimeout() {
        if (getHandler() != null && answerTimeoutTask != null) {
            getHandler().removeCallbacks(answerTimeoutTask);
        }
    }

    private void cancelConnectionTimeout() {
        if (getHandler() != null && connectionTimeoutTask != null) {
            getHandler().removeCallbacks(connectionTimeoutTask);
        }
    }

    private void cancelEndTimeout() {
        if (getHandler() != null && endTimeoutTask != null) {
            getHandler().removeCallbacks(endTimeoutTask);
        }
    }

    private void showAnswer() {
        if (getHandler() != null) {
            // One Runnable per timer is reused so removeCallbacks, which matches by identity, can
            // drop a pending post before it is re-posted; re-showing restarts the full 8 seconds.
            if (answerTimeoutTask == null) {
                answerTimeoutTask = new AnswerTimeoutTask();
            } else {
                cancelAnswerTimeout();
            }
            getHandler().postDelayed(answerTimeoutTask, 8000);
        }
        state = CallState.ANSWER;
        hideAll();
        answerView.setVisibility(View.VISIBLE);
    }

    /**
     * Notifies onReady on every call, even when already hidden, and stops all three timers; show
     * and each timeout task call it too.
     */
    public void hide() {
        state = CallState.HIDE;
        if (listener!=null)
            listener.onReady();
        cancelAnswerTimeout();
        cancelConnectionTimeout();
        cancelEndTimeout();
        hideAll();
    }

    /**
     * SPEAKING and END count as inactive even though a view is visible; isAnyViewVisible covers
     * those.
     */
    public boolean isCallActive() {
        if (state == null) return false;
        boolean isAnswering = state == CallState.ANSWER;
        boolean isConnecting = state == CallState.CONNECTION;
        return isAnswering || isConnecting;
    }

    public boolean isAnyViewVisible() {
        boolean isAnswerVisible = answerView.getVisibility() == View.VISIBLE;
        boolean isConnectionVisible = connectionView.getVisibility() == View.VISIBLE;
        boolean isEndVisible = endView.getVisibility() == View.VISIBLE;
        return isAnswerVisible || isConnectionVisible || isEndVisible;
    }

    public void setCallListener(ResourceCallback listener) {
        this.listener = listener;
    }

    public void showConnection() {
        if (getHandler() != null) {
            if (connectionTimeoutTask == null) {
                connectionTimeoutTask = new ConnectionTimeoutTask();
            } else {
                cancelConnectionTimeout();
            }
            getHandler().postDelayed(connectionTimeoutTask, 5000);
        }
        state = CallState.CONNECTION;
        hideAll();
        if (listener!=null)
            listener.onError();
        connectionView.setVisibility(View.VISIBLE);
        // Within the shared connection view the connecting layout shows and the speaking layout
        // hides; showSpeaking swaps them.
        connectionBinding.connectionLayout.setVisibility(View.VISIBLE);
        connectionBinding.speakingLayout.setVisibility(View.GONE);
    }

    public void showEnd() {
        state = CallState.END;
        // Cancelling both earlier timers keeps a late answer or connection timeout from hiding the
        // end view before its own 2 seconds.
        cancelConnectionTimeout();
        cancelAnswerTimeout();
        hideAll();
        endView.setVisibility(View.VISIBLE);
        if (listener!=null)
            listener.onRetry();
        if (getHandler() != null) {
            if (endTimeoutTask == null) {
                endTimeoutTask = new EndTimeoutTask();
            } else {
                cancelEndTimeout();
            }
            getHandler().postDelayed(endTimeoutTask, 2000);
        }
    }

    public void showSpeaking() {
        // Speaking has no timeout; it lasts until hide or showEnd.
        cancelConnectionTimeout();
        state = CallState.SPEAKING;
        hideAll();
        connectionView.setVisibility(View.VISIBLE);
        connectionBinding.connectionLayout.setVisibility(View.GONE);
        connectionBinding.speakingLayout.setVisibility(View.VISIBLE);
    }

    public void show() {
        // SHOW lasts only until hide sets HIDE and showAnswer sets ANSWER; the listener thus
        // receives onReady, then onDestroy2, before the card appears.
        state = CallState.SHOW;
        hide();
        if (listener!=null)
            listener.onDestroy2();
        showAnswer();
    }

    /**
     * Each timeout calls its listener method first, then hide adds onReady; an expired end view,
     * for example, yields onStart2 then onReady.
     */
    private class EndTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                listener.onStart2();
            }
            hide();
        }
    }

    private class ConnectionTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                listener.onConnectionTimeout();
            }
            hide();
        }
    }

    private class AnswerTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                listener.onPause2();
            }
            hide();
        }
    }
}
