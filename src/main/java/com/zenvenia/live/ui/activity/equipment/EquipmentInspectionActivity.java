/*
 * Hosts the device check as a series of step fragments swapped in one container: onCreate shows
 * the start step, and each step calls showFragment to replace the current one. The steps share
 * outcomes through this activity, writing results with the setters and reading them back with the
 * getters, where an empty string means that check passed. Per-host results live in a static map
 * that outlives any single instance; it is read by InspectionInfoActivity and by the microphone
 * step, and it is cleared in onDestroy.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.EquipmentInspectionBinding;
import com.zenvenia.live.parser.AudioContextWrapper;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;

import java.util.LinkedHashMap;

public class EquipmentInspectionActivity extends BaseViewModelActivity {
    /**
     * Static so that InspectionInfoActivity, a separate activity, can read it through
     * getInspectionResults without holding this instance; keys become hosts and values become
     * results, in insertion order.
     */
    private static LinkedHashMap<String, String> inspectionResults;
    // 麦克风检测结果
    private String microPhoneResult;
    // 网络检测结果
    private String networkResult;
    // 扬声器检测结果
    private boolean speakerSuccess;

    /**
     * Creates the map lazily, so callers never receive null; a read after onDestroy has dropped
     * the map returns a fresh empty one.
     */
    public static LinkedHashMap<String, String> getInspectionResults() {
        if (inspectionResults == null) {
            inspectionResults = new LinkedHashMap<>();
        }
        return inspectionResults;
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, EquipmentInspectionActivity.class);
        return intent;
    }

    private void showStartFragment() {
        InspectionStartFragment fragment = new InspectionStartFragment();
        showFragment(fragment);
    }

    /**
     * Null becomes an empty string, and callers treat an empty string as a pass, so an unset
     * result counts as success (the same holds for getNetworkResult).
     */
    public String getMicroPhoneResult() {
        return microPhoneResult == null ? "" : microPhoneResult;
    }

    public String getNetworkResult() {
        return networkResult == null ? "" : networkResult;
    }

    public boolean isSpeakerSuccess() {
        return speakerSuccess;
    }

    /**
     * Replace removes whatever step is in the container, so only one step shows at a time; like
     * any commit, this throws if it runs after the activity has saved its state.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_start_enter, R.anim.activity_start_exit, R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        transaction.replace(com.google.android.material.R.id.container, fragment);
        transaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context must be attached here, before onCreate, because a base context can
        // be attached only once.
        super.attachBaseContext(AudioContextWrapper.wrap(newBase));
    }

    public void setMicroPhoneResult(String microPhoneResult) {
        this.microPhoneResult = microPhoneResult;
    }

    public void setNetworkResult(String networkResult) {
        this.networkResult = networkResult;
    }

    public void setInspectionResults(LinkedHashMap<String, String> results) {
        // Null is turned into a new empty map, so getInspectionResults keeps returning non-null.
        if (results == null) {
            inspectionResults = new LinkedHashMap<>();
        } else {
            inspectionResults = results;
        }
    }

    public void setSpeakerSuccess(boolean speakerSuccess) {
        this.speakerSuccess = speakerSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EquipmentInspectionBinding binding = EquipmentInspectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showStartFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing also empties the map for any holder of the same reference; the next
        // getInspectionResults call then starts a new empty map.
        if (inspectionResults != null) {
            inspectionResults.clear();
            inspectionResults = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written in onSaveInstanceState; only these three results survive
        // recreation, and the static map is not saved.
        setNetworkResult(savedInstanceState.getString("inspection_network_str", ""));
        setSpeakerSuccess(savedInstanceState.getBoolean("is_inspection_speaker_success", false));
        setMicroPhoneResult(savedInstanceState.getString("inspection_micro_phone_str", ""));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("inspection_network_str", getNetworkResult());
        outState.putBoolean("is_inspection_speaker_success", isSpeakerSuccess());
        outState.putString("inspection_micro_phone_str", getMicroPhoneResult());
    }

}
