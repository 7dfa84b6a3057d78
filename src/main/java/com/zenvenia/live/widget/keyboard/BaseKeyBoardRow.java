/*
 * Base for horizontal LinearLayout rows of keyboard keys. Subclasses call createKeyView from their
 * constructors to build weighted TextView keys, sized with dimensions this class reads from
 * resources when the instance is created. Each key's click sends its current text to the
 * OnKeyClickListener given to setOnKeyClickListener, and keys with empty text send nothing.
 */
package com.zenvenia.live.widget.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

/**
 * 智能键盘 - 按键行基类
 *
 */
public abstract class BaseKeyBoardRow extends LinearLayout {

    /**
     * May be null, in which case key clicks are dropped.
     */
    protected OnKeyClickListener keyListener; // 按键回调监听器

    /**
     * These initializers run inside the subclass's super() call, so the values are ready when a
     * subclass constructor goes on to build its keys.
     */
    protected int keyMarginStart = (int) ResourceUtils.getDimension(R.dimen.x13); // 按键StartMargin
    protected int rowMarginTop = (int) ResourceUtils.getDimension(R.dimen.x10); // 按键行TopMargin
    protected int paddingTop = (int) ResourceUtils.getDimension(R.dimen.x19); // 外层Layout PaddingTop
    protected int paddingBottom = (int) ResourceUtils.getDimension(R.dimen.x16); // 外层Layout PaddingBottom

    /**
     * Pixel values, applied with COMPLEX_UNIT_PX in createKeyView.
     */
    protected int textSize = (int) ResourceUtils.getDimension(R.dimen.x30); // 按键默认文字大小
    protected int largeTextSize = (int) ResourceUtils.getDimension(R.dimen.x42); // 按键大文字大小

    public BaseKeyBoardRow(Context context) {
        super(context);
    }

    /**
     * 执行按键回调
     *
     * @param keyValue  按键
     * @param callback  被点击的View
     */
    private void onKeyClick(TextView keyValue, View callback) {
        // The text is read when the click happens, so an empty key, used as a gap, produces no
        // callback.
        if (keyListener != null && !TextUtils.isEmpty(keyValue.getText().toString())) {
            keyListener.onKey(keyValue.getText().toString());
        }
    }

    /**
     * 创建按键
     *
     * @param context           上下文
     * @param keyLabel          按键标签
     * @param isLargeFont       是否是大文字
     * @param whichWeight       控件权重
     * @param keyBackgroundRes  按键背景
     * @return                  按键View
     */
    protected TextView createKeyView(Context context, String keyLabel, boolean isLargeFont, float whichWeight, int keyBackgroundRes) {
        TextView textView = new TextView(context);

        // Width 0 with a weight makes keys share the row in proportion to their weights; ten keys
        // of weight 1 each get a tenth of the width left after margins.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, whichWeight);
        // Only a start margin is set, so every key, the first included, sits that far from
        // whatever is to its left.
        layoutParams.setMargins(this.keyMarginStart, 0, 0, 0);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setText(keyLabel);
        textView.setTextColor(ContextCompat.getColor(context, R.color.key_board_text_color));

        // 撇号类符号加粗显示
        if ("'".equals(keyLabel) || "'".equals(keyLabel) || "\u02bc".equals(keyLabel)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // 设置大小
        if (isLargeFont) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.largeTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        // The lambda captures this TextView, so the handler reads the key's own text.
        textView.setOnClickListener(callback -> onKeyClick(textView, callback));
        textView.setClickable(true);
        textView.setFocusable(true);
        // Empty-label keys get no background and look like blank space.
        if (!TextUtils.isEmpty(keyLabel)) {
            textView.setBackgroundResource(keyBackgroundRes);
        }
        return textView;
    }

    /**
     * 设置按键回调监听器
     *
     * @param keyListener 监听器
     */
    public void setOnKeyClickListener(OnKeyClickListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * 按键回调接口
     */
    public interface OnKeyClickListener {
        // 执行具体的按键事件
        void onKey(String keyLabel);
    }
}
