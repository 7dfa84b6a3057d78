/*
 * Shows a reminder that cannot be cancelled, with one button to hand in homework and one to
 * postpone. The two-argument constructor inflates the layout right away, and onCreate then wires
 * the buttons and fixes the window size. Handing in is passed on to the HandHomeworkListener, and
 * the dialog stays open. Postponing reports the gathered data through DataGatherManager and then
 * dismisses.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.DialogHomeworkReminderBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

public class HomeworkPromptDialog extends Dialog implements View.OnClickListener {

    private DialogHomeworkReminderBinding binding;
    private HandHomeworkListener listener;

    public HomeworkPromptDialog(@NonNull Context context, HandHomeworkListener listener){
        this(context, R.style.alpha_Dialog);
        // The context is cast, so this constructor throws ClassCastException unless it is given a
        // BaseActivity.
        BaseActivity baseActivity = (BaseActivity) context;
        this.listener = listener;
        initData();
    }

    /**
     * The layout is inflated here rather than in onCreate, so the binding exists as soon as the
     * dialog is constructed. Neither back nor outside touches can close the dialog, so it closes
     * only through a button.
     */
    public HomeworkPromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        ViewUtils.initWindow(getWindow());

        binding = DialogHomeworkReminderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initData() {

    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) ResourceUtils.getDimension(R.dimen.x748);
            // Size is taken from dimension resources and applied in onCreate, after the window
            // exists.
            layoutParams.height = (int) ResourceUtils.getDimension(R.dimen.x451);

            window.setAttributes(layoutParams);

        }
        setCanceledOnTouchOutside(false);
    }

    private void bindListeners() {
        binding.handHomework.setOnClickListener(this);
        binding.nextTime.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_hand_homework:
                // The listener is called without a null check and the dialog is not dismissed
                // here, so the listener is set and the caller closes the dialog.
                listener.onHandHomework();
                break;
            case R.id.tv_next_time:
                // 提交数据
                DataGatherManager.getInstance().reportBiz3519(GatherDataManager.getInstance().getGatherData());
               dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are bound here because onCreate runs on the first show, after the constructor
        // has already inflated the binding.
        bindListeners();
        setupWindow();
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

    public interface HandHomeworkListener{
        void onHandHomework();
    }
}
