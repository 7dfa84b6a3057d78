/*
 * Shows a home-screen notice whose title, content, buttons and link come from a HomeNotice.
 * NoticeBuilder gathers the notice and an optional DismissListener, and build() creates the dialog
 * and binds them. The notice type sets which controls appear, and empty texts hide their views or
 * fall back to a default button label. Closing or pressing the button dismisses the dialog and
 * notifies the listener, and the button then opens the notice URL with ACTION_VIEW if one is set.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.home.HomeNotice;
import com.zenvenia.live.binding.NotificationDialogBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

/**
 * 内容公告对话框
 */
public class NoticeDialog extends Dialog {

    /**
     * Field initializers run after the Dialog super constructor, so getLayoutInflater() already
     * works here and the binding exists before the constructor sets the content view.
     */
    private NotificationDialogBinding binding = NotificationDialogBinding.inflate(getLayoutInflater());

    public NoticeDialog(@NonNull Context context) {
        this(context, R.style.alpha_Dialog);
    }

    public NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ViewUtils.initWindow(getWindow());
    }

    //将全角转换为半角
    private String toHalfWidth(String value) {

        // Converts each character in place. For example, fullwidth 'Ａ' (65313) minus 65248 gives
        // 65, 'A'. Characters outside the handled ranges are kept as they are.
        char[] ch = value.toCharArray();

        for (int i = 0, length = ch.length; i < length; i++) {
            // 12288 is the ideographic (fullwidth) space; it becomes an ASCII space.
            if (ch[i] == 12288) {
                ch[i] = ' ';
            } else if (ch[i] > 65280 && ch[i] < 65375) {
                ch[i] = (char) (ch[i] - 65248);
            }
        }
        return new String(ch);
    }

    /**
     * 绑定内容到UI上
     */
    private void bindNotice(final NoticeBuilder builder) {
        // Without a notice, nothing is bound and no click listeners are attached, so the dialog
        // keeps the layout's default content.
        if (null == builder.notice) {
            return;
        }

        // 取得显示类型, 1.有按钮无关闭 2.有按钮有关闭 3.无按钮有关闭
        switch (builder.notice.getNoticeType()) {
            // Other type values change no visibility, so the layout defaults apply.
            case "1":
                binding.closeImage.setVisibility(View.GONE);
                binding.jumpButton.setVisibility(View.VISIBLE);
                break;
            case "2":
                binding.closeImage.setVisibility(View.VISIBLE);
                binding.jumpButton.setVisibility(View.VISIBLE);
                break;
            case "3":
                binding.closeImage.setVisibility(View.VISIBLE);
                binding.jumpButton.setVisibility(View.GONE);
                break;
        }

        if (!TextUtils.isEmpty(builder.notice.getTitle())) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(builder.notice.getTitle());
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // 如果有内容
        if (!TextUtils.isEmpty(builder.notice.getContent())) {
            // 如果有标题，内容的字体为x28, 没有则为x36
            if (!TextUtils.isEmpty(builder.notice.getTitle())) {
                // Content text is smaller when a title is shown, which keeps the title dominant;
                // the sizes are in pixels taken from dimension resources.
                binding.contentText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        (int) ResourceUtils.getDimension(R.dimen.x28)
                );
            } else {
                binding.contentText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        (int) ResourceUtils.getDimension(R.dimen.x36)
                );
            }

            binding.contentText.setVisibility(View.VISIBLE);
            // Only the content is converted to half width; the title and button text are shown as
            // given.
            binding.contentText.setText(toHalfWidth(builder.notice.getContent()));
        } else {
            binding.contentText.setVisibility(View.GONE);
        }

        // 按钮
        if (!TextUtils.isEmpty(builder.notice.getBtnText())) {
            binding.jumpButton.setText(builder.notice.getBtnText());
        } else {
            // An empty button text falls back to a string resource, so the button is never blank.
            binding.jumpButton.setText(getContext().getResources().getText(R.string.notification_btn_text));
        }

        // Closing dismisses first and then notifies the listener, the same order as the jump
        // button.
        binding.closeImage.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击关闭按钮.
                        NoticeDialog.this.dismiss();

                        if (null != builder.dismissListener) {
                            builder.dismissListener.dismiss();
                        }
                    }
                }
        );

        binding.jumpButton.setOnClickListener(v -> onButtonClick(builder, v));
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Fullscreen hides the status bar while the notice is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    /**
     * Dismisses and notifies before the URL is opened, so the listener runs even when no app can
     * handle the link.
     */
    private void onButtonClick(NoticeBuilder builder, View v) {
        // 取消对话框
        NoticeDialog.this.dismiss();

        if (null != builder.dismissListener) {
            builder.dismissListener.dismiss();
        }

        // 触发打开Url动作

        if (!TextUtils.isEmpty(builder.notice.getBtnUrl())) {
            // An ACTION_VIEW intent with the parsed URI lets the system choose the handler, for
            // example a browser for an http link.
            Intent intent = new Intent();
            intent.setData(Uri.parse(builder.notice.getBtnUrl()));
            intent.setAction(Intent.ACTION_VIEW);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app can open this link.
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window attributes are set here instead of in the constructor, once the window is being
        // created for display.
        setupWindow();
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

    public interface DismissListener {
        /**
         * 关闭时触发
         */
        void dismiss();
    }

    public static class NoticeBuilder {

        /**
         * The context is used only by build() to create the dialog.
         */
        public NoticeBuilder(Context context) {
            this.context = context;
        }

        private Context context;

        private HomeNotice notice;

        private DismissListener dismissListener;

        public NoticeBuilder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Each call creates a new dialog and binds the builder's current notice and listener to
         * it.
         */
        public NoticeDialog build() {
            NoticeDialog dialog = new NoticeDialog(context);
            dialog.bindNotice(this);

            return dialog;
        }

        public NoticeBuilder setNotice(HomeNotice notice) {
            this.notice = notice;
            return this;
        }
    }
}
