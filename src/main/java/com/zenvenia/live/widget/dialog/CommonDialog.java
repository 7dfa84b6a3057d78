/*
 * Builds a dialog with an optional title, an optional message and a positive/negative button pair.
 * Builder collects settings into one DialogParams. create() constructs the dialog with the params'
 * theme, then calls applyParams to push the values into the inflated views. Button taps are
 * forwarded to the DialogButtonListener, and applyParams itself never dismisses the dialog. show()
 * wraps the system show with NavBarUtils calls around focus and immersive mode.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvenia.live.binding.CommonDialogBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

/**
 * 通用的消息或标题 + 两个按钮的dialog。
 */
public class CommonDialog extends Dialog {

    /**
     * Field initializers run after the Dialog super constructor, so the inflater already carries
     * the themed context.
     */
    private final CommonDialogBinding binding = CommonDialogBinding.inflate(getLayoutInflater());

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(binding.getRoot());

        // Neither an outside touch nor the back key closes it. Closing is left to the button
        // listener or the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ViewUtils.initWindow(this.getWindow());
    }

    public static final class Builder {
        /**
         * create() hands this same object to the dialog. The click lambdas read listener at tap
         * time, so a setListener call made after create() still takes effect.
         */
        private DialogParams params = new DialogParams();

        public Builder(Context context) {
            params.context = context;
        }

        public Builder setListener(DialogButtonListener listener) {
            params.listener = listener;
            return this;
        }

        /**
         * The theme always comes from DialogParams' default, because the Builder has no setter for
         * it.
         */
        public CommonDialog create() {
            final CommonDialog ins = new CommonDialog(params.context, params.themeResId);
            ins.applyParams(params);
            return ins;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            params.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            params.positiveText = positiveText;
            return this;
        }

        public Builder setButtonsHidden(boolean hidden) {
            params.buttonsHidden = hidden;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
    }

    private void applyParams(DialogParams params) {
        // Hiding affects only the negative button and its divider. The positive button always
        // stays visible.
        if (params.buttonsHidden) {
            binding.btnNegative.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.btnNegative.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
        }

        binding.btnPositive.setOnClickListener(v -> {
            if (params.listener != null) {
                params.listener.onPositiveClick();
            }
        });

        binding.btnNegative.setOnClickListener(v -> {
            if (params.listener != null) {
                params.listener.onNegativeClick();
            }
        });

        // A null or empty message hides the message view. Otherwise the message is shown with
        // textAlignment, which is centered unless changed.
        if (TextUtils.isEmpty(params.message)) {
            binding.tvMessage.setVisibility(View.GONE);
        } else {
            binding.tvMessage.setText(params.message);
            binding.tvMessage.setTextAlignment(params.textAlignment);
        }

        // Both labels are set unconditionally, so a button whose text was never set shows an empty
        // label.
        binding.btnPositive.setText(params.positiveText);
        binding.btnNegative.setText(params.negativeText);

        if (!TextUtils.isEmpty(params.title)) {
            binding.tvTitle.setText(params.title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The order matters: the window is added while not focusable, immersive UI is applied to
        // it, and only then is focus given back.
        NavBarUtils.setNotFocusable(getWindow());

        super.show();

        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }
}
