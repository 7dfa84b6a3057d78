/*
 * Turns three EventBus actions about a PK round into calls on a LivePKLayout: matching shows the
 * pairing, scoring shows running scores, and the result shows final scores and the leader. onEvent
 * takes the LivePKResponseData extra and routes it by action to a handler that logs through the
 * controller, drops the event when the adversary id is empty or "0", and fills a LivePkData with
 * the red name from LiveInfo and the blue name and scores from the adversary fields. The layout is
 * inflated from the ViewStub the first time a handler reaches it.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.activity.ComponentActivity;

import app.event.EventBus;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.LiveInfo;
import com.zenvenia.live.bean.pk.LivePKResponseData;
import com.zenvenia.live.bean.pk.LivePkData;
import com.zenvenia.live.ui.activity.live.LiveMessageListener;
import com.zenvenia.live.widget.pk.LivePKLayout;
import com.ixnobex.baselibrary.aidl.GodIntent;

import java.io.Serializable;

public class LivePkManager extends LiveManager {

    private final ViewStub stub;
    private LivePKLayout pkLayout;
    private LiveMessageListener liveController;
    private final LiveInfo liveInfo;

    public LivePkManager(ComponentActivity activity,
                         ViewStub stub, LiveInfo liveInfo) {
        super(activity);
        this.stub = stub;
        this.liveInfo = liveInfo;
    }

    @Override
    public void register() {
        EventBus.register("pk_matching_result", this);
        EventBus.register("pk_scoring_result", this);
        EventBus.register("pk_result", this);
    }

    /**
     * Messages go to the controller's onErrorReceived, so nothing is logged before setController
     * is called.
     */
    private void logMessage(String message) {
        if (liveController != null) {
            liveController.onErrorReceived(message);
        }
    }

    private void onMatchingResult(LivePKResponseData livePKResponseData) {
        if (livePKResponseData == null) {
            logMessage("livePkMatchingResult livePKResponseData is null");
            return;
        }
        logMessage("livePkMatchingResult: " + livePKResponseData.getSub_type());
        String adversarySmallId = livePKResponseData.getAdversary_small_id();
        // An id of "0" is treated as no id: such an event logs and returns before any status
        // change and before any view is inflated.
        if (TextUtils.isEmpty(adversarySmallId) || "0".equals(adversarySmallId)) {
            logMessage("livePkMatchingResult livePKResponseData getAdversary_small_id is null or empty");
            return;
        }
        // Status 3 is sent for matching and final results, but not for scoring updates.
        if (liveController != null) {
            liveController.onStatusChanged(3);
        }
        // Without LiveInfo nothing is drawn, though the status has already been reported.
        if (liveInfo != null) {
            LivePkData pkData = new LivePkData();
            pkData.setRedName(liveInfo.getPkSmallClassName());
            pkData.setBlueName(livePKResponseData.getAdversary_small_name());
            getPkLayout().showRanking(pkData);
        }
    }

    private void onScoringResult(LivePKResponseData livePKResponseData) {
        if (livePKResponseData == null) {
            logMessage("livePkScoringResult livePKResponseData is null");
            return;
        }
        logMessage("livePkScoringResult: " + livePKResponseData.getSub_type());
        String adversarySmallId = livePKResponseData.getAdversary_small_id();
        if (TextUtils.isEmpty(adversarySmallId) || "0".equals(adversarySmallId)) {
            logMessage("livePkScoringResult livePKResponseData getAdversary_small_id is null or empty");
            return;
        }
        if (liveInfo != null) {
            LivePkData pkData = new LivePkData();
            pkData.setRedName(liveInfo.getPkSmallClassName());
            pkData.setBlueName(livePKResponseData.getAdversary_small_name());
            // Red holds the own team's score and blue the adversary's.
            pkData.setRedScore(livePKResponseData.getTeam_score());
            pkData.setBlueScore(livePKResponseData.getAdversary_score());
            getPkLayout().showScore(pkData);
        }
    }

    private void onPkResult(LivePKResponseData livePKResponseData) {
        if (livePKResponseData == null) {
            logMessage("livePkResult livePKResponseData is null");
            return;
        }
        logMessage("livePkResult: " + livePKResponseData.getSub_type());
        String adversarySmallId = livePKResponseData.getAdversary_small_id();
        if (TextUtils.isEmpty(adversarySmallId) || "0".equals(adversarySmallId)) {
            logMessage("livePkResult livePKResponseData getAdversary_small_id is null or empty");
            return;
        }
        if (liveController != null) {
            liveController.onStatusChanged(3);
        }
        if (liveInfo != null) {
            LivePkData pkData = new LivePkData();
            pkData.setRedName(liveInfo.getPkSmallClassName());
            pkData.setBlueName(livePKResponseData.getAdversary_small_name());
            pkData.setRedScore(livePKResponseData.getTeam_score());
            pkData.setBlueScore(livePKResponseData.getAdversary_score());
            // getLeading is passed through unchanged; its meaning is left to LivePKLayout.
            getPkLayout().showResult(pkData, livePKResponseData.getLeading());
        }
    }

    /**
     * pausePk hides the result panel and resumePk hides the ranking panel; both do nothing before
     * the layout has been inflated.
     */
    public void pausePk() {
        if (pkLayout != null) {
            pkLayout.hideResult();
        }
    }

    public void resumePk() {
        if (pkLayout != null) {
            pkLayout.hideRanking();
        }
    }

    /**
     * A ViewStub cannot be inflated twice, so pkLayout must stay set after the first call for
     * later events to reuse it.
     */
    private LivePKLayout getPkLayout() {
        if (pkLayout == null) {
            View pkView = stub.inflate();
            pkLayout = pkView.findViewById(R.id.live_pk);
        }
        return pkLayout;
    }

    @Override
    public void onEvent(GodIntent intent) {
        // A missing extra or one of another type fails the instanceof check and the event is
        // ignored; an action outside the three cases falls through the switch.
        Serializable payload = intent.getSerializableExtra("livePKResponseData");
        if (payload instanceof LivePKResponseData) {
            LivePKResponseData livePKResponseData = (LivePKResponseData) payload;
            switch (intent.getAction()) {
                case "pk_matching_result":
                    onMatchingResult(livePKResponseData);
                    break;
                case "pk_scoring_result":
                    onScoringResult(livePKResponseData);
                    break;
                case "pk_result":
                    onPkResult(livePKResponseData);
                    break;
            }
        }
    }

    public void setController(LiveMessageListener liveController) {
        this.liveController = liveController;
    }

}
