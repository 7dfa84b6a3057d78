/*
 * Runs the microphone step of the device check. On creation it builds an AudioLevelMeter and asks
 * for RECORD_AUDIO if that permission is missing; while the fragment is resumed and the permission
 * is held, the meter runs and each level it reports through accept is posted to a Handler and
 * shown as 0 to 8 lit indicators. The user judges the microphone with two buttons, or, after
 * denying the permission, with a dialog that either opens app settings or records a no-permission
 * error. The outcome is stored on EquipmentInspectionActivity, combined with the network and
 * speaker outcomes there, reported through DataGatherManager, and the host switches to the success
 * or fail page.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.FragmentInspectionMicroPhoneBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.player.AudioLevelMeter;
import com.zenvenia.live.text.TextJoiner;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MicroPhoneInspectionFragment extends Fragment implements Callback<Double>,
        EasyPermissions.PermissionCallbacks,
        View.OnClickListener {
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 16;
    private FragmentInspectionMicroPhoneBinding binding;
    private AudioLevelMeter soundMeter;
    /**
     * Created in onCreate and nulled in onDestroy; accept checks for null, so levels that arrive
     * late are dropped.
     */
    private InspectionHandler handler;
    private InspectionSuccessFragment successFragment;
    private InspectionFailFragment failFragment;
    /**
     * Empty or null means the microphone passed; set by the buttons or by the dialog's negative
     * choice.
     */
    private String microPhoneError;
    /**
     * Built once and reused, so repeated denials never stack dialogs.
     */
    private CommonDialog permissionDialog;
    private Context context;

    /**
     * If the meter failed to initialise, nothing is started and the user can still judge the
     * microphone with the buttons.
     */
    private void startSoundMeterIfNeeded() {
        if (!soundMeter.isInitFailed()) {
            runIfActivity(this::updatePermissionState);
        }
    }

    private void showPermissionDialogIfNeeded() {
        runIfActivity(this::showPermissionDialog);
    }

    private void stopSoundMeter() {
        soundMeter.stop();
    }

    // 根据分贝值点亮对应数量的指示灯
    private void updateSoundLevel(double db) {
        int count;
        // Each band has a lower bound. For example, 62.3 misses 65 but reaches 60, so 5 lights;
        // anything below 40 gives 0, and 85 or more gives the maximum of 8.
        if (db >= 85.0) {
            count = 8;
        } else if (db >= 75.0) {
            count = 7;
        } else if (db >= 65.0) {
            count = 6;
        } else if (db >= 60.0) {
            count = 5;
        } else if (db >= 55.0) {
            count = 4;
        } else if (db >= 50.0) {
            count = 3;
        } else if (db >= 45.0) {
            count = 2;
        } else if (db >= 40.0) {
            count = 1;
        } else {
            count = 0;
        }
        binding.microPhoneProgress.setLightCount(count);
    }

    /**
     * 权限获取成功回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {

    }

    /**
     * 权限拒绝回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // A denial leads to the explanation dialog, from which the user can open settings or
        // accept a failed microphone check.
        showPermissionDialogIfNeeded();
    }

    @Override
    public void accept(Double message) {
        // The meter's callback is handed to the Handler, so updateSoundLevel runs on the main
        // thread, where the Handler was created in onCreate.
        if (handler != null) {
            // Message.obtain takes a message from the pool instead of allocating one.
            Message msg = Message.obtain();
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    private void onPermissionGranted() {
        // Only the dialog is dismissed here; the meter is started again by onResume through
        // startSoundMeterIfNeeded.
        runIfActivity(this::dismissPermissionDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, and handleSettingsResult keeps only request code 32.
        runIfActivity(activity -> handleSettingsResult(requestCode, activity));
    }

    /**
     * 请求录音权限
     */
    private void requestRecordAudioPermission(EquipmentInspectionActivity permission) {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (!EasyPermissions.hasPermissions(permission, perms)) {
            // Fragment.requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult, which forwards it to EasyPermissions.
            requestPermissions(perms, REQUEST_RECORD_AUDIO_PERMISSION);
        }
    }

    private void showPermissionDialog(EquipmentInspectionActivity permission) {
        // The listener captures the activity passed on the first call, because the dialog is built
        // only once.
        if (permissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(permission);
            builder.setTitle(getResources().getString(R.string.request_record_audio_permission_title));
            builder.setNegativeText(getResources().getString(R.string.request_record_audio_permission_left_text));
            builder.setPositiveText(getResources().getString(R.string.request_record_audio_permission_right_text));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    // Choosing the negative button records the no-permission error, so the
                    // microphone counts as failed on the result page.
                    permissionDialog.dismiss();
                    String errorText = permission.getResources().getString(R.string.troubleshoot_problems_micro_phone_no_permission);
                    setMicroPhoneError(errorText);
                    showResultPage();
                }

                @Override
                public void onPositiveClick() {
                    // The dialog stays open while settings are shown; handleSettingsResult
                    // dismisses it if the permission was granted.
                    openAppSettings();
                }
            });
            permissionDialog = builder.create();
        }
        // The dialog is shown only while the host is alive, and isShowing prevents showing it
        // twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    private void updatePermissionState(EquipmentInspectionActivity permission) {
        boolean hasRecordAudio = EasyPermissions.hasPermissions(permission, Manifest.permission.RECORD_AUDIO);
        if (hasRecordAudio) {
            soundMeter.start();
        } else {
            // Without the permission the meter is released instead of started.
            soundMeter.release();
        }
    }

    private void reportInspection(String result, String error) {
        LinkedHashMap<String, String> map = null;
        Activity activity = getActivity();
        // The per-host map comes from the host's shared store; if it is missing, an empty map is
        // sent instead.
        if (activity instanceof EquipmentInspectionActivity) {
            map = EquipmentInspectionActivity.getInspectionResults();
        }
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        // The result code ("1" passed, "2" failed), the list of failed items and the per-host map
        // are sent to DataGatherManager.
        DataGatherManager.getInstance().reportHostErrors3275(null, result, error, map);
    }

    private void setMicroPhoneError(String microPhoneError) {
        this.microPhoneError = microPhoneError;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInspectionMicroPhoneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Skips the call while detached, when the host is finishing, or when the host is not
     * EquipmentInspectionActivity.
     */
    private void runIfActivity(Callback<EquipmentInspectionActivity> callback) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof EquipmentInspectionActivity) {
            callback.accept((EquipmentInspectionActivity) activity);
        }
    }

    private String getMicroPhoneError() {
        return microPhoneError == null ? "" : microPhoneError;
    }

    private void showResultPage() {
        runIfActivity(this::showResultFragment);
    }

    private void setClickListeners() {
        binding.backButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    private void openAppSettings() {
        runIfActivity(this::openAppSettingsActivity);
    }

    /**
     * After a grant for request 16, EasyPermissions runs this method again; the permission is then
     * held, so no second request is made.
     */
    @AfterPermissionGranted(REQUEST_RECORD_AUDIO_PERMISSION)
    @SuppressLint("RestrictedApi")
    private void requestPermission() {
        runIfActivity(this::requestRecordAudioPermission);
    }

    private void dismissPermissionDialog(EquipmentInspectionActivity permission) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void showResultFragment(EquipmentInspectionActivity activity) {
        // Stored before showFragment, so the fail page's bindResults reads the new microphone
        // result.
        activity.setMicroPhoneResult(getMicroPhoneError());
        boolean networkSuccess = TextUtils.isEmpty(activity.getNetworkResult());
        boolean speakerSuccess = activity.isSpeakerSuccess();
        boolean microPhoneSuccess = TextUtils.isEmpty(getMicroPhoneError());
        // All three checks must pass. For example, with network "" (pass), speaker false and a
        // microphone error set, "2" and then "3" are appended, the report is sent with "2", and
        // the fail page is shown.
        if (networkSuccess && speakerSuccess && microPhoneSuccess) {
            if (successFragment == null) {
                successFragment = new InspectionSuccessFragment();
            }
            reportInspection("1", "");
            activity.showFragment(successFragment);
        } else {
            if (failFragment == null) {
                failFragment = new InspectionFailFragment();
            }
            // 失败项：1 网络，2 扬声器，3 麦克风
            TextJoiner textJoiner = new TextJoiner(",");
            if (!networkSuccess) {
                textJoiner.append("1");
            }
            if (!speakerSuccess) {
                textJoiner.append("2");
            }
            if (!microPhoneSuccess) {
                textJoiner.append("3");
            }
            reportInspection("2", textJoiner.toString());
            activity.showFragment(failFragment);
        }
    }

    private void openAppSettingsActivity(EquipmentInspectionActivity permission) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app opens its details page in settings; code 32 is matched
        // in handleSettingsResult.
        Uri uri = Uri.fromParts("package", permission.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 32);
    }

    private void handleSettingsResult(int requestCode, EquipmentInspectionActivity permission) {
        if (requestCode == 32) {
            // On return from settings, a grant dismisses the dialog; otherwise the meter is
            // stopped and the dialog is shown again, so the user stays in the dialog until they
            // grant or choose the negative button.
            if (EasyPermissions.hasPermissions(permission, Manifest.permission.RECORD_AUDIO)) {
                onPermissionGranted();
            } else {
                stopSoundMeter();
                showPermissionDialogIfNeeded();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_can) {
            if (this.context != null) {
                AnalyticsUtils.onEvent(this.context, "click_inspectionMicroPhonePage_can");
            }
            setMicroPhoneError("");
            showResultPage();
        } else if (id == R.id.btn_can_not) {
            if (this.context != null) {
                AnalyticsUtils.onEvent(this.context, "click_inspectionMicroPhonePage_notCan");
            }
            setMicroPhoneError(getResources().getString(R.string.troubleshoot_problems_micro_phone_fail));
            showResultPage();
        } else if (id == R.id.iv_back) {
            runIfActivity(Activity::finish);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener and the Handler are set up before requestPermission, so accept has
        // somewhere to deliver levels once the meter starts.
        soundMeter = new AudioLevelMeter();
        soundMeter.setListener(this);
        handler = new InspectionHandler(this);
        requestPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending levels are removed so none are handled after destruction, and the listener
            // is cleared so the meter no longer calls back into this fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (soundMeter != null) {
            soundMeter.setListener(null);
            soundMeter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The meter runs only while the fragment is resumed; onResume starts it again.
        stopSoundMeter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied, and the method
        // marked with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startSoundMeterIfNeeded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListeners();
    }

    /**
     * A static nested class that holds only a WeakReference, so a message waiting in the queue
     * does not keep the fragment reachable.
     */
    private static class InspectionHandler extends Handler {
        WeakReference<MicroPhoneInspectionFragment> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MicroPhoneInspectionFragment activity = activityRef.get();
            // If the fragment has been collected, the level is dropped.
            if (activity == null) {
                return;
            }
            // obj is the Double posted by accept.
            activity.updateSoundLevel((Double) msg.obj);
        }

        private InspectionHandler(MicroPhoneInspectionFragment activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

}
