/*
 * Shows one row of answer info inflated from AnswerInfoItemBinding: an icon whose background comes
 * from answer_icon_background and a text whose colour comes from answer_text_color. Both
 * attributes are read once in the constructor; setText changes the text afterwards.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.binding.AnswerInfoItemBinding;

/**
 * <STRONG>类描述</STRONG><br>
 * 答题信息显示条目
 */
public class ItemAnswerInfoView extends LinearLayout {

    /**绑定**/
    private AnswerInfoItemBinding binding;

    /**背景资源**/
    private int backgroundRes = 0;

    /**字体颜色**/
    private int textColor;


    public ItemAnswerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemAnswerInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ItemAnswerInfoView);
        // A background of 0 leaves the icon without one.
        backgroundRes = typedArray.getResourceId(R.styleable.ItemAnswerInfoView_answer_icon_background, backgroundRes);
        // The text colour falls back to white when the attribute is absent.
        textColor = typedArray.getColor(R.styleable.ItemAnswerInfoView_answer_text_color, Color.WHITE);
        // The values are copied into fields before recycling, because initView runs after the
        // TypedArray is released.
        typedArray.recycle();
        initView(context);
    }

    /**
     * 初始化背景控件
     */
    private void initView(Context context) {
        // Attaching to this LinearLayout makes the inflated layout its children, so the binding
        // views are laid out inside it.
        binding = AnswerInfoItemBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivIcon.setBackgroundResource(backgroundRes);
        binding.tvItem.setTextColor(textColor);
    }

    public void setText(CharSequence text) {
        binding.tvItem.setText(text);
    }
}
