package com.zenvenia.live.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Question;
import com.zenvenia.live.widget.keyboard.high.SmartKeyBoardHighView;
import com.zenvenia.live.widget.keyboard.low.SmartKeyBoardLowView;

import base.common.app.callback.OnConfirmKeyClickListener;

/**
 * Hosts the low and high keyboards, shows at most one at a time, and sends confirm events from
 * either to one listener.
 */
public class SmartKeyBoardView extends ConstraintLayout implements OnConfirmKeyClickListener<String, String> {
    // 低阶键盘
    private SmartKeyBoardLowView lowKeyBoard;

    // 高阶键盘
    private SmartKeyBoardHighView highKeyBoard;

    // 确定按钮回调
    private OnConfirmKeyClickListener<String, String> confirmListener;

    public SmartKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.smart_keyboard_view, this);

        lowKeyBoard = inflate.findViewById(R.id.smart_keyboard_low);
        highKeyBoard = inflate.findViewById(R.id.smart_keyboard_high);

        // Both keyboards report confirm through this view, so callers register only one listener.
        highKeyBoard.setOnConfirmKeyClickListener(this);
        lowKeyBoard.setOnConfirmKeyClickListener(this);
    }

    public SmartKeyBoardView(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);
        initViews(context);
    }

    public void setOnConfirmKeyClickListener(OnConfirmKeyClickListener<String, String> listener) {
        confirmListener = listener;
    }

    @Override
    public void onConfirm(String normalAnswer, String omitAnswer) {
        // A confirm with no listener set is dropped.
        if (confirmListener != null) {
            confirmListener.onConfirm(normalAnswer, omitAnswer);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoards() {
        lowKeyBoard.setVisibility(View.GONE);
        highKeyBoard.setVisibility(View.GONE);
    }

    /**
     * 显示键盘
     *
     * @param grade    年级
     * @param question 题目对象
     */
    public void showKeyBoard(int grade, Question question) {
        // Both keyboards are hidden first, so moving between grade ranges never leaves the other
        // one showing.
        hideKeyBoards();
        // Grades below 7 open the low keyboard with the question's answer. Every other grade,
        // negatives included, opens the high keyboard, which does not use the question.
        if (grade < 7) {
            lowKeyBoard.showKeyBoard(question.answer);
        } else {
            highKeyBoard.showHighKeyBoard();
        }
    }

}
