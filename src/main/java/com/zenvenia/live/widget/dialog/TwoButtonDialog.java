/*
 * Shows a full-screen, non-cancellable dialog with a close image and an execute button. Each
 * control calls its own optional PkCloseCallback. The binding is inflated when the dialog is
 * constructed; onCreate applies the full-screen window attributes and binds the two buttons.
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

import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.NoviceTaskDialogBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

/**
 * 双按钮对话框
 */
public class TwoButtonDialog extends Dialog {

    /**
     * Field initializers run after the Dialog super constructor, so the inflater is ready here and
     * the binding exists before the constructor sets the content view.
     */
    private final NoviceTaskDialogBinding binding = NoviceTaskDialogBinding.inflate(getLayoutInflater());

    private PkCloseCallback negativeListener;
    private PkCloseCallback positiveListener;

    public TwoButtonDialog(@NonNull Context context) {
        this(context, R.style.alpha_Dialog);
    }

    /**
     * Neither back nor outside touches close the dialog, so only the callers' callbacks can end
     * it.
     */
    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ViewUtils.initWindow(getWindow());
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Width and height both match the parent, so the dialog window covers the whole screen and
        // the layout places its content.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    private void bindListeners() {
        // The close image fires the negative listener and the execute button the positive one.
        // Neither click dismisses the dialog, so callers must do that.
        binding.closeImage.setOnClickListener(this::onNegativeClick);
        binding.executeButton.setOnClickListener(this::onPositiveClick);
    }

    private void onPositiveClick(View view) {
        // A missing listener makes the click a no-op rather than an error.
        if (null != positiveListener) {
            positiveListener.onClose();
        }
    }

    private void onNegativeClick(View view) {
        if (null != negativeListener) {
            negativeListener.onClose();
        }
    }


    public void setNegativeListener(PkCloseCallback negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PkCloseCallback positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window setup and button binding happen once, when the dialog is first created on show.
        setupWindow();
        bindListeners();
    }

    @Override
    public void show() {
        // The window is marked not focusable while super.show() attaches it and is made focusable
        // again only after keepImmersiveUi, the same order the other dialogs use.
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }
}
