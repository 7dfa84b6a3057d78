/*
 * A full-screen dialog that cannot be cancelled, offering a choice of answering by video or by
 * audio. Either choice writes the media type into the HomeworkCapture given at construction and
 * passes it, with the HomeworkRequest, to the presenter. The close icon only notifies the
 * PkCloseCallback. Window layout and click wiring happen in onCreate, so they take effect when the
 * dialog is first shown.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.app.callback.OnConfirmKeyClickListener;
import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.HomeworkCapture;
import com.zenvenia.live.bean.HomeworkRequest;
import com.zenvenia.live.binding.DialogDictateHomeworkBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

public class HomeworkCaptureDialog extends Dialog {

    /**
     * Initialized after the super constructor, so it inflates with the alpha_Dialog themed
     * context.
     */
    private final DialogDictateHomeworkBinding binding = DialogDictateHomeworkBinding.inflate(getLayoutInflater());

    /**
     * The caller's instance. The video and audio taps change its media type in place.
     */
    private HomeworkCapture capture;
    private HomeworkRequest request;
    private PkCloseCallback listener;
    /**
     * Set through setPresenter. While it is null, video and audio taps change nothing and call
     * nothing.
     */
    private OnConfirmKeyClickListener<HomeworkCapture, HomeworkRequest> presenter;

    public HomeworkCaptureDialog(@NonNull Context context, HomeworkCapture capture, HomeworkRequest request) {
        super(context, R.style.alpha_Dialog);
        setContentView(binding.getRoot());

        this.capture = capture;
        this.request = request;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ViewUtils.initWindow(getWindow());
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The fullscreen flag plus MATCH_PARENT in both directions makes the window cover the
        // whole screen.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);

    }

    private void bindClicks() {
        // ivClose goes to onCameraClick, which only forwards to the close listener. The dialog
        // does not dismiss itself.
        binding.ivClose.setOnClickListener(this::onCameraClick);
        binding.dialogDictateHomeworkVideoTv.setOnClickListener(this::onVideoClick);
        binding.dialogDictateHomeworkAudioTv.setOnClickListener(this::onAudioClick);
    }

    private void onVideoClick(View view) {
        if (presenter != null) {
            // The type is written before onConfirm so the presenter reads "video". A later audio
            // tap overwrites it on the same object.
            capture.setAnswerMediaType("video");
            presenter.onConfirm(capture, request);
        }
    }

    private void onAudioClick(View view) {
        if (presenter != null) {
            capture.setAnswerMediaType("audio");
            presenter.onConfirm(capture, request);
        }
    }

    private void onCameraClick(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(PkCloseCallback listener) {
        this.listener = listener;
    }

    public void setPresenter(OnConfirmKeyClickListener<HomeworkCapture, HomeworkRequest> present) {
        this.presenter = present;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        bindClicks();
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());

        super.show();

        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }


}
