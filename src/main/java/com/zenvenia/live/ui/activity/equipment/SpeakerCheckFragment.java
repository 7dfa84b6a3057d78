/*
 * Asks the user whether they can hear a looping media clip, passes the answer to the inspection
 * activity and switches to the microphone check. onCreate builds the clip URI, and onViewCreated
 * puts a full-size SurfaceView in the card and creates the player on it. onResume prepares the
 * player, so its prepared listener starts looping playback, and onPause pauses it. Tapping either
 * answer button logs an analytics event, stores the answer and reports it.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;
import app.log.Logger;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.InspectionSpeakerBinding;
import com.zenvenia.live.player.VideoPlayer;
import com.zenvenia.live.utils.AnalyticsUtils;

/**
 * 扬声检查，检测终端扬声能力
 */
public class SpeakerCheckFragment extends Fragment implements View.OnClickListener {

    private InspectionSpeakerBinding binding;

    private Uri audioUri;
    private VideoPlayer player;
    private SurfaceView videoView;
    /**
     * Kept from onAttach for analytics calls, and checked for null before each use.
     */
    private Context context;

    /**
     * 是否能听到扬声
     */
    private boolean speakerEnabled;

    /**
     * Next step, created on the first report and reused afterwards.
     */
    private MicroPhoneInspectionFragment resultState;

    /**
     * Clears the card, and if no surface exists adds a new one that fills it (-1 is MATCH_PARENT),
     * then creates a fresh player on it. Playback does not start here but once onResume prepares
     * the player.
     */
    private void setupPlayer() {
        binding.cardView.removeAllViews();
        if (videoView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            videoView = new SurfaceView(this.getContext());
            videoView.setLayoutParams(layoutParams);
            binding.cardView.addView(videoView);
        }
        player = new VideoPlayer(getContext(), videoView);
        player.setUri(audioUri);
        // Looping is set inside the prepared callback, so the clip repeats until it is paused or
        // destroyed.
        player.setPreparedListener(mPlayer -> {
            mPlayer.start();
            mPlayer.setLooping(true);
        });
    }


    /**
     * Only a not-finishing EquipmentInspectionActivity receives the call; otherwise it is dropped.
     */
    private void runOnActivity(Callback<EquipmentInspectionActivity> listener) {
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof EquipmentInspectionActivity) {
                listener.accept((EquipmentInspectionActivity) activity);
            }
        }
    }

    private void reportSpeaker() {
        runOnActivity(this::showSpeakerResult);
    }

    private void bindButtons() {
        binding.ivBack.setOnClickListener(this);
        binding.btnCanNot.setOnClickListener(this);
        binding.btnCan.setOnClickListener(this);
    }

    /**
     * Hands over the stored answer, then switches fragments.
     */
    private void showSpeakerResult(EquipmentInspectionActivity activity) {
        if (resultState == null) {
            resultState = new MicroPhoneInspectionFragment();
        }
        Logger.warn("inspectionSpeaker:  " + speakerEnabled);
        activity.setSpeakerSuccess(speakerEnabled);
        activity.showFragment(resultState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Each answer button logs its own event and reports at once; a later tap reports again
        // with the new answer.
        switch (v.getId()) {
            case R.id.iv_back:
                runOnActivity(Activity::finish);
                break;
            case R.id.btn_can:
                if (this.context != null) {
                    AnalyticsUtils.onEvent(this.context, "click_inspectionSpeakerPage_can");
                }
                speakerEnabled = true;
                reportSpeaker();
                break;
            case R.id.btn_can_not:
                if (this.context != null) {
                    AnalyticsUtils.onEvent(this.context, "click_inspectionSpeakerPage_notCan");
                }
                speakerEnabled = false;
                reportSpeaker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds an android.resource URI in the app's package from a fixed resource number, before
        // any view exists, so setupPlayer can use it.
        audioUri = Uri.parse("android.resource://" + LiveApp.sInstance.getPackageName() + "/2131689478");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InspectionSpeakerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The player is released together with the view; the surface is hidden and set to null so
        // the next onViewCreated adds a new one.
        super.onDestroyView();
        if (player != null) {
            player.destroy();
        }
        binding.cardView.removeAllViews();
        binding.cardView.setVisibility(View.GONE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView = null;
        }
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player exists here because onViewCreated creates it before the fragment resumes.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume prepares the player again, and the prepared listener restarts playback.
        player.prepare();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPlayer();
        bindButtons();
    }

}
