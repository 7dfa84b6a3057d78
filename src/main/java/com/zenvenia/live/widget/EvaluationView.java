/*
 * Drives the class evaluation panel: a star rating, a comment field, an optional renewal QR code,
 * and the loading, result and success states around submitting. The comment is edited in a
 * separate input panel that slides up. showInputPanel copies the current comment into it,
 * hideInputPanel copies it back when its slide-down ends, and only that copied-back text goes to
 * the listener on commit. Commit shows loading and, when the network is available, hands the
 * rating, comment and uniqueId to EvaluationListener; showResult, showSuccessPanel or hideAll then
 * hide the loading. reset clears everything and rebuilds the QR code from values set earlier.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.WidgetEvaluationBinding;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils;
import com.ixnobex.baselibrary.utils.ScreenUtils;
import com.ixnobex.baselibrary.utils.NavigationBarUtils;

import java.io.File;

/**
 * description: 课堂评价界面
 */
public class EvaluationView extends FrameLayout implements View.OnClickListener {

    private WidgetEvaluationBinding binding;
    private EvaluationListener listener;
    // 屏幕宽高中的较小值
    private int screenSize;
    private Context context;
    // loading动画
    private AnimationDrawable loadingAnimation;

    /**
     * Passed unchanged to onCommit as its third argument.
     */
    private String uniqueId;
    // 续费二维码id
    private String renewalQrCode;

    public EvaluationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 隐藏等待动画
     */
    private void hideLoading() {
        // Hides the overlay and stops both the frame animation and the clock; the clock call is
        // posted, so it runs after any startClock already queued by showLoading.
        binding.llEvaluateLoading.setVisibility(GONE);
        loadingAnimation.stop();
        binding.clvEvaluateLoadingClock.post(new Runnable() {
            @Override
            public void run() {
                binding.clvEvaluateLoadingClock.stopClock();
            }
        });
    }

    private void initView(Context context) {
        this.context = context;
        binding = WidgetEvaluationBinding.inflate(LayoutInflater.from(context), this, true);

        // 动态设置二维码宽度，保持二维码和文字边距
        int qrMargin = (int) (ResourceUtils.getDimension(R.dimen.x87));
        // With a navigation bar present, half the status bar height is added to both sides; for
        // example, a 24 px status bar adds 12 px on each side.
        if (NavigationBarUtils.hasNavigationBar(getContext())) {
            qrMargin += (StatusBarUtils.getStatusBarHeight() / 2);
        }
        binding.clQrCode.setPadding(qrMargin, 0, qrMargin, 0);

        binding.etEvaluateMsg.setOnClickListener(this);
        binding.btnEvaluationCommit.setOnClickListener(this);
        binding.btnEvaluationCancel.setOnClickListener(this);
        binding.ivEvaluateMsgClose.setOnClickListener(this);
        binding.clEvaluateParent.setOnClickListener(this);

        binding.ivEvaluateLoading.setImageResource(R.drawable.loading);
        // The cast needs R.drawable.loading to be an animation list; start and stop in showLoading
        // and hideLoading act on this instance.
        loadingAnimation = (AnimationDrawable) binding.ivEvaluateLoading.getDrawable();

        int[] screenSizes = ScreenUtils.getScreenSize(context);
        // The smaller screen side is the slide distance for the input panel in both directions.
        screenSize = Math.min(screenSizes[0], screenSizes[1]);

        // Posted so the scroll runs after the first layout, once the scroll view knows its content
        // height.
        binding.svEvaluateParent.post(() -> scrollToBottom());
        binding.rbEvaluateRating.setOnRatingChangeListener(rating -> onRatingChanged(rating));
        // 输入时更新剩余可输入字数
        binding.edtInputEvaluateMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining count is 100 minus the current length: 30 typed characters show
                // 70.
                binding.tvEvaluateMsgInputCount.setText(String.valueOf(100 - binding.edtInputEvaluateMsg.getText().length()));
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    /**
     * 课堂评价滑动到底部
     */
    private void scrollToBottom() {
        binding.svEvaluateParent.fullScroll(View.FOCUS_DOWN);
    }

    private void onRatingChanged(float rating) {

        // The rating is truncated toward zero before choosing the text, so 3.5 reads as 3. A
        // rating of 0 leaves the text and the commit button as they are, and only reset disables
        // the button again.
        if (rating > 0) {
            int answerCode = (int) rating;
            switch (answerCode) {
                case 5:
                    binding.tvEvaluateRatingInfo.setText("非常满意 5分");
                    break;

                case 4:
                    binding.tvEvaluateRatingInfo.setText("比较满意 4分");
                    break;
                case 3:
                    binding.tvEvaluateRatingInfo.setText("一般般 3分");
                    break;
                case 2:
                    binding.tvEvaluateRatingInfo.setText("不满意 2分");
                    break;
                case 1:
                    binding.tvEvaluateRatingInfo.setText("很差 1分");
                    break;
            }
            binding.btnEvaluationCommit.setEnabled(true);
        }
    }

    /**
     * 显示输入窗口
     */
    private void showInputPanel() {
        // Opening is skipped while the panel is already visible, so repeated taps neither restart
        // the slide nor overwrite edits in progress.
        if (binding.evaluateMsgRl.getVisibility() != VISIBLE) {
            binding.evaluateMsgRl.setVisibility(VISIBLE);

            // 将已经存在的文字原样拷贝至输入区域
            binding.edtInputEvaluateMsg.setText(binding.etEvaluateMsg.getText());
            // 将输入的光标移动至文字末尾
            binding.edtInputEvaluateMsg.setSelection(binding.etEvaluateMsg.getText().length());

            // 初始化当前可输入字数的提示
            binding.tvEvaluateMsgInputCount.setText(String.valueOf(100 - binding.etEvaluateMsg.getText().length()));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvEvaluateMsgInputCount.getLayoutParams();
            params.bottomMargin = (int) (ResourceUtils.getDimension(R.dimen.x8));
            binding.tvEvaluateMsgInputCount.setLayoutParams(params);

            // Slides from screenSize toward screenSize / 2, but the interpolator below ends at 2,
            // so the panel ends at translationY 0. With screenSize 1080 it starts at 1080, passes
            // 540 halfway and ends at 1080 - 2 * 540 = 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.evaluateMsgRl, "translationY", screenSize, screenSize / 2f);
            // sin((input - 0.5) * π) + 1 gives 0 at the start, 1 halfway and 2 at the end: an
            // ease-in-out curve spanning twice the given distance.
            animator.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 定义插值器，控制动画时长函数
                    return (float) (Math.sin((input - 0.5) * (Math.PI / 2) / 0.5) + 1);
                }
            });
            animator.setDuration(350);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Focus and the keyboard come only after the slide ends. onInputClick then
                    // fires a second time for the same open, since onClick already called it
                    // before showInputPanel.
                    binding.edtInputEvaluateMsg.requestFocus();
                    toggleKeyboard(binding.edtInputEvaluateMsg, true);

                    // 知会上层监听器，输入窗口展示完毕
                    if (listener != null) {
                        listener.onInputClick();
                    }
                }
            });
            animator.start();
        }
    }

    private void toggleKeyboard(View v, boolean isOpenKeyboard) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A null service skips the keyboard change without any message.
        if (inputMethodManager != null) {
            if(isOpenKeyboard) {
                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            } else {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public void hideAll() {
        hideLoading();
        binding.flEvaluateResult.setVisibility(GONE);
        binding.flEvaluateUnFocusable.setVisibility(GONE);
        // The keyboard is closed only if the input panel was open. The panel is hidden at once
        // without the slide-down, so its text is not copied back to the comment field.
        if(binding.evaluateMsgRl.getVisibility() == VISIBLE) {
            binding.evaluateMsgRl.setVisibility(GONE);
            toggleKeyboard(binding.edtInputEvaluateMsg, false);
        }
    }

    public void showSuccessPanel() {
        hideLoading();
        binding.flEvaluateResult.setVisibility(GONE);
        // The unfocusable overlay is shown, and hideInputPanel runs even if the panel is already
        // gone, which still copies its text back.
        binding.flEvaluateUnFocusable.setVisibility(VISIBLE);
        hideInputPanel();
    }

    /**
     * 输入面板隐藏，执行动画时长
     */
    private static final int HIDE_ANIMATION_DURATION = 350;

    /**
     * 关闭输入窗口
     */
    public void hideInputPanel() {
        // 先强制关闭输入法
        toggleKeyboard(binding.edtInputEvaluateMsg, false);

        // Because the interpolator ends at 2, translationY goes from 0 to 2 * screenSize, for
        // example 2160 with screenSize 1080, before the panel is set to GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.evaluateMsgRl, "translationY", 0, screenSize);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // 定义插值器，控制动画时长函数
                return (float) (Math.sin((input - 0.5) * (Math.PI / 2) / 0.5) + 1);
            }
        });
        animator.setDuration(HIDE_ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.evaluateMsgRl.setVisibility(GONE);
                // The copy happens only here, after the slide ends, and text typed in the panel
                // reaches onCommit through it.
                binding.etEvaluateMsg.setText(binding.edtInputEvaluateMsg.getText());
                binding.etEvaluateMsg.setSelection(binding.edtInputEvaluateMsg.getText().length());
                // Posted so the scroll runs once the updated comment has been laid out.
                binding.svEvaluateParent.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.svEvaluateParent.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
        animator.start();
    }

    /**
     * 重置课堂评价布局的底部间隔
     */
    public void resetBottomMargin() {
        // The keyboard is always closed; the counter margin is restored to the base x8 value only
        // while the panel is visible.
        toggleKeyboard(binding.edtInputEvaluateMsg, false);

        if (binding.evaluateMsgRl.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvEvaluateMsgInputCount.getLayoutParams();
            params.bottomMargin = (int) (ResourceUtils.getDimension(R.dimen.x8));
            binding.tvEvaluateMsgInputCount.setLayoutParams(params);
        }

    }

    /**
     * 隐藏评价结果视图
     */
    public void hideResultPanel() {
        binding.flEvaluateResult.setVisibility(GONE);
    }

    /**
     * 键盘适配，键盘弹出，输入框保持在键盘之上的 “动画时长” 和 “高度” 与键盘适配
     *
     * @param keyboardHeight 键盘高度
     * @param bottom         contentView的底部坐标
     * @param orientation    当前屏幕方向
     */
    public void adjustBottomMargin(int keyboardHeight, int bottom, int orientation) {
        if (binding.evaluateMsgRl.getVisibility() == VISIBLE) {
            // A height of 0 or less restores the base x8 margin, as resetBottomMargin does.
            if (keyboardHeight > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvEvaluateMsgInputCount.getLayoutParams();
                // Lifts the counter above the keyboard: a 600 px keyboard gives a margin of 600
                // plus the x8 dimension.
                params.bottomMargin = (int) (keyboardHeight + ResourceUtils.getDimension(R.dimen.x8));
                binding.tvEvaluateMsgInputCount.setLayoutParams(params);

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvEvaluateMsgInputCount.getLayoutParams();
                params.bottomMargin = (int) (ResourceUtils.getDimension(R.dimen.x8));
                binding.tvEvaluateMsgInputCount.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_evaluate_parent:
                if (listener != null) {
                    listener.onParentClick();
                }
                break;
            case R.id.et_evaluate_msg:
                if (listener != null) {
                    listener.onInputClick();
                }
                showInputPanel();
                break;
            case R.id.iv_evaluate_msg_close:
                hideInputPanel();
                break;
            case R.id.btn_evaluation_cancel:// 取消提交
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.btn_evaluation_commit:// 确认提交
                // Loading is shown before the network check. If the network is down, loading is
                // hidden again, a long toast appears and no callback is made.
                showLoading();
                if (NetworkUtils.isNetworkAvailable(getContext())) {

                    if (listener != null) {
                        // The star step is cast to int, and the comment comes from the summary
                        // field, not from the input panel.
                        listener.onCommit((int) binding.rbEvaluateRating.getStarStep(), binding.etEvaluateMsg.getText().toString(), uniqueId);
                    }
                } else {
                    hideLoading();
                    ToastUtils.showToastWithDuration("网络不可用，请检查网络设置", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * 课堂评价重置
     */
    public void reset() {
        // Clears the id of the previous evaluation, so a new one must be set with setUniqueId
        // after this call.
        uniqueId = "";
        // 重置为默认结果视图
        binding.flEvaluateResult.setVisibility(GONE);
        // 重置为默认隐藏布局
        binding.flEvaluateUnFocusable.setVisibility(GONE);
        // 重置为默认的评价弹出输入法
        binding.evaluateMsgRl.setVisibility(GONE);
        // 重置为默认的点击确认提交loading
        hideLoading();
        // 反焦点输入框获取焦点
        binding.etEvaluateMsg.requestFocus();
        // 清理反焦点输入框的内容
        binding.etEvaluateMsg.setText("");
        // 清理输入输入框的内容
        binding.edtInputEvaluateMsg.setText("");
        // 重置星级评分
        binding.rbEvaluateRating.setStar(0);
        // 重置评价提示语
        binding.tvEvaluateRatingInfo.setText(getResources().getString(R.string.evaluate_rating_info));
        // 取消提交按钮的可点击状态
        binding.btnEvaluationCommit.setEnabled(false);

        // 设置二维码
        if (TextUtils.isEmpty(renewalQrCode) || TextUtils.isEmpty(ApiConfigManager.xueguanBaseUrl)) {
            // The QR code shows only when both renewalQrCode and the base URL are non-empty, so
            // setRenewalQrCode must come before reset to take effect.
            binding.clQrCode.setVisibility(GONE);
        } else {
            binding.clQrCode.setVisibility(VISIBLE);

            String imageUrl;
            // A base URL that already ends in a slash or backslash is joined as it is. Otherwise
            // File.separator, a slash on Android, is inserted, so a base without a trailing
            // separator still gets one slash before the code.
            if (ApiConfigManager.xueguanBaseUrl.endsWith("\\") || ApiConfigManager.xueguanBaseUrl.endsWith("/")) {
                imageUrl = ApiConfigManager.xueguanBaseUrl + renewalQrCode;
            } else {
                imageUrl = ApiConfigManager.xueguanBaseUrl + File.separator + renewalQrCode;
            }
            ImageLoader.loadWithPlaceholders(context,
                    imageUrl,
                    R.drawable.icon_evaluation_qr_code_place_holder,
                    R.drawable.icon_evaluation_qr_code_place_holder,
                    binding.ivQrCode);
        }
    }

    /**
     * 显示等待动画
     */
    public void showLoading() {
        binding.llEvaluateLoading.setVisibility(VISIBLE);
        loadingAnimation.start();

        // Posted like stopClock in hideLoading, so a show followed by a hide in the same pass runs
        // start before stop.
        binding.clvEvaluateLoadingClock.post(new Runnable() {
            @Override
            public void run() {
                binding.clvEvaluateLoadingClock.startClock();
            }
        });
    }

    /**
     * 提交的点击回调
     */
    public interface EvaluationListener {

        /**
         * 上层ui事件回调
         */
        void onCommit(int answerCode, String msg, String uniqueId);

        /**
         * 取消事件回调
         */
        void cancel();

        /**
         * 点击除评论输入窗口以外区域的回调
         */
        void onParentClick();

        /**
         * 点击输入窗口时的回调
         */
        void onInputClick();
    }

    public void setEvaluationListener(EvaluationListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by reset, when it decides on the QR code and builds its image URL.
     */
    public void setRenewalQrCode(String renewalQrCode) {
        this.renewalQrCode = renewalQrCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Ends the wait: loading and the unfocusable overlay are hidden, and the result panel shows
     * the success or failure image and texts.
     */
    public void showResult(boolean success) {
        hideLoading();
        binding.flEvaluateUnFocusable.setVisibility(GONE);
        binding.flEvaluateResult.setVisibility(VISIBLE);
        if (success) {
            binding.ivWidgetEvaluationImg.setBackgroundResource(R.drawable.ic_evaluation_success);
            binding.tvWidgetEvaluationTitle.setText(R.string.evaluate_msg_success_title);
            binding.tvWidgetEvaluationContent.setText(R.string.evaluate_msg_success_content);
        } else {
            binding.ivWidgetEvaluationImg.setBackgroundResource(R.drawable.ic_evaluation_fail);
            binding.tvWidgetEvaluationTitle.setText(R.string.evaluate_msg_fail_title);
            binding.tvWidgetEvaluationContent.setText(R.string.evaluate_msg_fail_content);
        }
    }
}
