/*
 * Dialog drawn as an ordinary view inside a layout: it inflates DialogCommonBinding into itself
 * and shows or hides by toggling its own visibility. A caller builds a DialogParams with the
 * nested Builder and passes it to setData, which fills the message, button texts and click
 * callbacks; show is then called. isBound reports whether setData has run at least once, and
 * isShowing reads the current visibility.
 */
package com.zenvenia.live.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvenia.live.binding.DialogCommonBinding;

public class CommonDialogLayout extends ConstraintLayout {

    private boolean bound;
    private final DialogCommonBinding binding;

    public CommonDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this with attachToParent true makes the inflated views children of this layout.
        binding = DialogCommonBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * 展示Dialog
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        // A null or empty title collapses the title view with GONE so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            binding.titleTv.setVisibility(VISIBLE);
            binding.titleTv.setText(title);
        } else {
            binding.titleTv.setVisibility(GONE);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * 绑定数据
     *
     * @param params 弹窗数据
     */
    public void setData(DialogParams params) {
        // Only the left button and the divider are hidden; the right button stays visible either
        // way.
        if (params.buttonsHidden) {
            binding.leftBtn.setVisibility(GONE);
            binding.dividerV.setVisibility(GONE);
        } else {
            binding.leftBtn.setVisibility(VISIBLE);
            binding.dividerV.setVisibility(VISIBLE);
        }
        // Listeners are replaced on every setData call, and a null listener in params makes both
        // buttons do nothing.
        binding.rightBtn.setOnClickListener(v -> {
            if (params.listener != null) {
                params.listener.onPositiveClick();
            }
        });
        binding.leftBtn.setOnClickListener(v -> {
            if (params.listener != null) {
                params.listener.onNegativeClick();
            }
        });
        if (TextUtils.isEmpty(params.message)) {
            binding.contentTv.setVisibility(GONE);
        } else {
            binding.contentTv.setVisibility(VISIBLE);
            binding.contentTv.setText(params.message);
            // Text alignment is applied only when a message is shown.
            binding.contentTv.setTextAlignment(params.textAlignment);
        }
        binding.rightBtn.setText(params.positiveText);
        binding.leftBtn.setText(params.negativeText);
        bound = true;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public static final class Builder {
        /**
         * build returns this same DialogParams object, so setter calls made after build still
         * change the params already handed out.
         */
        private DialogParams config = new DialogParams();

        public Builder(Context context) {
            config.context = context;
        }

        /**
         * 设置点击事件
         *
         * @param listener Click Listener
         * @return Builder
         */
        public Builder setCallback(DialogButtonListener listener) {
            this.config.listener = listener;
            return this;
        }

        /**
         * 构建DialogParams对象
         *
         * @return DialogParams
         */
        public DialogParams build() {
            return config;
        }

        /**
         * 设置取消按钮的Text
         *
         * @param negativeText negativeText
         * @return Builder
         */
        public Builder setNegativeText(String negativeText) {
            this.config.negativeText = negativeText;
            return this;
        }

        /**
         * 设置确定按钮的Text
         *
         * @param positiveText positiveText
         * @return Builder
         */
        public Builder setPositiveText(String positiveText) {
            this.config.positiveText = positiveText;
            return this;
        }
    }
}
