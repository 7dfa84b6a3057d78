/*
 * Shows one answer result: an image whose background comes from result_background and a
 * GapFillView holding the expression. setText clears that view, renders the question in multi-line
 * mode with formulas parsed, and then passes the same string to its answer box.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.AnswerResultItemBinding;
import com.zenvenia.live.utils.ResourceUtils;

/**
 * <STRONG>类描述</STRONG><br>
 * 解答结果显示条目
 */
public class ItemAnswerResultView extends LinearLayout {

    /**
     * 绑定
     **/
    private AnswerResultItemBinding binding;

    /**
     * 背景资源
     **/
    private int backgroundRes = 0;


    public ItemAnswerResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemAnswerResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ItemAnswerResultView);
        // With no attribute the id stays 0, which leaves the result image without a background.
        backgroundRes = typedArray.getResourceId(R.styleable.ItemAnswerResultView_result_background, backgroundRes);
        typedArray.getText(R.styleable.ItemAnswerResultView_result_text);
        typedArray.recycle();
        initView(context);
    }

    /**
     * 初始化背景控件
     */
    private void initView(Context context) {

        binding = AnswerResultItemBinding.inflate(LayoutInflater.from(context), this, true);

        binding.ivAnswerResult.setBackgroundResource(backgroundRes);
    }

    /**
     * 设置题目:传入处理后的表达式进行显示
     **/
    public void setText(String question) {
        binding.tvAnswerResult.removeAllViews();
        // Clearing first matters because renderQuestion only appends; without it each call would
        // stack another copy. gradient false means tokens are parsed into formulas, and multiLine
        // true lets plain text wrap.
        binding.tvAnswerResult.renderQuestion(getContext(), question, ResourceUtils.getDimension(R.dimen.x27), false, null, true);
        // This only changes the answer box created for an "input" token; with no such token it
        // does nothing.
        binding.tvAnswerResult.setText(question);
    }

}
