/*
 * Plays a homework video in a VodPlayerFragment and, when the fragment confirms, hands off to the
 * video capture screen. createIntent packs the extras. onCreate inflates the binding, then
 * readIntentExtras restores the extras, sets the title-bar visibility and reports the page URL,
 * and only after that does setupViews build the fragment from those values. Closing by the back
 * button or the back key releases the player before finishing.
 */
package com.zenvenia.live.ui.activity.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;
import com.zenvenia.live.bean.HomeworkCapture;
import com.zenvenia.live.bean.HomeworkRequest;
import com.zenvenia.live.binding.WatchVideoBinding;
import com.zenvenia.live.manager.camera.CaptureIntents;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import base.common.app.callback.OnConfirmKeyClickListener;

/**
 * 观看视频
 */
public class WatchVideoActivity extends BaseActivity implements View.OnClickListener, OnConfirmKeyClickListener<String, Long> {

    private String newPlayer; //播放器
    private HomeworkCapture homeworkCapture;
    private HomeworkRequest homeworkRequest;
    /**
     * Overwritten in readIntentExtras, where a missing extra yields 8 rather than this 64.
     */
    private int homeworkType = 64;

    private VodPlayerFragment videoFragment;

    /**
     * Both homework objects are passed as Serializable extras and read back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, int homeworkType, HomeworkCapture homeworkCapture,
                                      HomeworkRequest homeworkRequest) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra("new_player", "");
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("homeworkCapture", homeworkCapture);
        intent.putExtra("homeworkRequest", homeworkRequest);
        return intent;
    }

    private WatchVideoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WatchVideoBinding.inflate(getLayoutInflater());
        // readIntentExtras must run after inflation because setHomeworkType changes binding views.
        // It must also run before setupViews, which builds the fragment from the fields it fills.
        setContentView(binding.getRoot());
        readIntentExtras();
        setupViews();
    }

    private void setupViews() {
        // Without a HomeworkCapture, the title stays as laid out and the player is given an empty
        // URL.
        String play = "";
        if (homeworkCapture != null) {
            binding.titleText.setText(homeworkCapture.getTitle());
            play = homeworkCapture.getUrl();
        }
        binding.backButton.setOnClickListener(this);
        // 适配沉浸式
        if (ViewUtils.isImmersive(this)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight();
            // Posted so the margin is applied once titleView is attached and has its LayoutParams.
            // For example, a 24px status bar gives a 24px top margin, which puts the title below
            // it.
            binding.titleView.post(() -> applyTopMargin(statusBarHeight));
        }
        videoFragment = VodPlayerFragment.newInstance(newPlayer, play, homeworkType, false);
        videoFragment.setProgressCallback(this);
        showFragment(videoFragment);
    }

    private void applyTopMargin(int statusBarHeight) {
        // The cast assumes titleView's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        binding.titleView.setLayoutParams(layoutParams);
    }

    private void setHomeworkType(int type) {
        homeworkType = type;
        // Types 64 and 32 show the title group and 128 hides it. Any other value, such as the
        // default 8, leaves the layout's own visibility.
        switch (type) {
            case 64:
                showBarForVideo();
                break;
            case 32:
                showBarForCourse();
                break;
            case 128:
                hideBar();
                break;
        }
    }

    private void hideBar() {
        binding.titleGroup.setVisibility(View.GONE);
    }

    private void showBarForVideo() {
        binding.titleGroup.setVisibility(View.VISIBLE);
    }

    private void showBarForCourse() {
        binding.titleGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm(String message, Long time) {
        if (homeworkCapture != null) {
            DataGatherManager.getInstance().reportPageType3527(GatherDataManager.getInstance().getGatherData(),
                    2, homeworkCapture.getHomeworkStatus());
        }
        startActivity(CaptureIntents.createVideoCaptureIntent(this, homeworkCapture, homeworkRequest));
        finish();
    }

    public void closeVideo() {
        // videoFragment stays null until setupViews runs, hence the check.
        if (videoFragment != null) videoFragment.releasePlayer();
        finish();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            newPlayer = intent.getStringExtra("new_player");
            homeworkType = intent.getIntExtra("homeworkType", 8);
            homeworkCapture = (HomeworkCapture) intent.getSerializableExtra("homeworkCapture");
            homeworkRequest = (HomeworkRequest) intent.getSerializableExtra("homeworkRequest");
            setHomeworkType(homeworkType);
            if (homeworkCapture != null) {
                DataGatherManager.getInstance().reportPageUrl3526(GatherDataManager.getInstance().getGatherData(),
                        2, homeworkCapture.getUrl());
            }
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so a second call swaps out the current fragment instead of
        // stacking another one.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is given this listener in setupViews, so this id check is what
        // closes the video.
        if (id == fendefen.student.app.mobile.R.id.iv_back) {
            closeVideo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeVideo();
                break;
        }
        // The event still goes to super, so the default back handling runs after closeVideo has
        // released the player.
        return super.onKeyDown(keyCode, event);
    }
}
