/*
 * Shows a fixed-size prompt that offers to start the equipment self-check now or later. The
 * constructor only keeps the context. The layout is inflated, sized and wired in onCreate, which
 * runs on the first show, so the binding stays null until then. The begin button opens the
 * inspection activity and the later button notifies the callback set through
 * setOnNextTimeListener; each path dismisses the dialog and logs its own click event against the
 * stored context.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.DialogInspectionBinding;
import com.zenvenia.live.ui.activity.equipment.EquipmentInspectionActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

public class EquipmentInspectionDialog extends Dialog implements View.OnClickListener {

    private DialogInspectionBinding binding;
    private PkCloseCallback listener;
    /**
     * Kept for starting the inspection activity and logging analytics events; each use is guarded
     * by a null check.
     */
    private Context context;

    public EquipmentInspectionDialog(Context context) {
        super(context, R.style.alpha_Dialog);

        this.context = context;
    }

    /**
     * 去自检界面
     */
    private void gotoInspection() {
        // The dialog is dismissed whether or not an activity could be started, so the prompt never
        // stays up after the begin button is pressed.
        if (null != context) {
            context.startActivity(EquipmentInspectionActivity.getStartIntent(context));
        }
        this.dismiss();
    }

    private void bindListeners() {
        binding.nextTimeButton.setOnClickListener(this);
        binding.beginInspectionButton.setOnClickListener(this);
    }

    public void setOnNextTimeListener(PkCloseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_begin_inspection:
                // 跳到自检页面
                gotoInspection();
                // The event is logged after the activity start and the dismiss, so a failing start
                // skips the log.
                if (null != context) {
                    AnalyticsUtils.onEvent(context, "click_EquipmentPrompt_goto");
                }

                break;
            case R.id.tv_next_time:
                // The callback is optional and runs before the dismiss, so it still sees the
                // dialog as showing.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                if (null != context) {
                    AnalyticsUtils.onEvent(context, "click_EquipmentPrompt_nextTime");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.initWindow(getWindow());
        binding = DialogInspectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width and height come from dimension resources, so the size scales with the resource
            // set rather than the screen.
            layoutParams.width = (int) ResourceUtils.getDimension(R.dimen.x640);
            layoutParams.height = (int) ResourceUtils.getDimension(R.dimen.x550);

            window.setAttributes(layoutParams);

        }
        // Only outside touches are ignored; setCancelable is not called here, so the back key can
        // still cancel the dialog without reaching the callback.
        setCanceledOnTouchOutside(false);

        bindListeners();
    }

    @Override
    public void show() {
        // The window is marked not focusable while super.show() attaches it and is made focusable
        // again only after keepImmersiveUi, so this order has to stay the same.
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }
}
