/*
 * Shows a full-width, borderless, non-cancellable loading overlay that runs a frame animation and
 * a clock view while it is visible. The constructor builds everything, and the show and dismiss
 * listeners tie the animation and the clock to visibility. dismiss() also stops both directly, so
 * they halt even when the dismiss listener runs later.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.LoadViewBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

/**
 * 加载等待
 */
public class LoadingDialog extends Dialog {

    private LoadViewBinding binding;
    private AnimationDrawable animationDrawable;


    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Must be requested before setContentView; Android rejects window features requested after
        // the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        binding = LoadViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
        ViewUtils.initWindow(getWindow());
    }

    private void initView() {
        binding.loadingIv.setImageResource(R.drawable.loading);
        // The cast requires the loading drawable to be an animation list; any other drawable type
        // throws here.
        animationDrawable = (AnimationDrawable) binding.loadingIv.getDrawable();
        // Starting and stopping are tied to the dialog's own show and dismiss events, so callers
        // only call show() and dismiss().
        setOnShowListener(this::onShow);
        setOnDismissListener(this::onDismissed);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Fullscreen hides the status bar while the overlay is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
        // A transparent background leaves only the animation and the clock visible on top of the
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }


    private void onShow(DialogInterface dialog) {
        animationDrawable.start();
        binding.loadingClockClv.startClock();
    }

    /**
     * Stops the animation and the clock through the dismiss listener; the overridden dismiss()
     * runs the same stops directly.
     */
    private void onDismissed(DialogInterface dialog) {
        if (null != animationDrawable) {
            animationDrawable.stop();
        }

        binding.loadingClockClv.stopClock();

    }

    @Override
    public void dismiss() {
        // The stops run after super.dismiss(), as well as in the dismiss listener.
        super.dismiss();

        if (null != animationDrawable) {
            animationDrawable.stop();
        }

        binding.loadingClockClv.stopClock();
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }
}
