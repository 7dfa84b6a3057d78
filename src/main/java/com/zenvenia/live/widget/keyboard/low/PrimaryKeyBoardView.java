/*
 * Builds one two-row key panel for the lower-grade keyboard, using the number or English labels
 * chosen by the given PrimaryKeyBoardType. The constructor hands straight to buildLayout.
 * buildLayout puts a vertical left container holding two equal-height horizontal rows beside a
 * single commit key labeled "确定". Every key is made by the inherited createKeyView. The type alone
 * decides which label arrays fill the rows and which keys get the dark background. A null type
 * leaves both rows empty but still adds the commit key.
 */
package com.zenvenia.live.widget.keyboard.low;

import android.content.Context;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow;

/**
 * Description: 低年级键盘的主键盘视图
 */
public class PrimaryKeyBoardView extends BaseKeyBoardRow {
    // 按键文字
    private String[] numberTopKeys = {"0", "1", "2", "3", "4", "%", "-", "="};
    /**
     * Each label array must hold at least eight entries because buildLayout reads indexes 0 to 7,
     * and the top and bottom arrays at the same index form one column of keys.
     */
    private String[] numberBottomKeys = {"5", "6", "7", "8", "9", ":", ",", "."};
    private String[] englishTopKeys = {"A", "B", "C", "D", "E", "F", "-", "="};
    private String[] englishBottomKeys = {"M", "N", "O", "x", "y", "z", ";", ","};
    // 边距
    protected int paddingLeft = (int) ResourceUtils.getDimension(R.dimen.x29);
    protected int paddingRight = (int) ResourceUtils.getDimension(R.dimen.x42);

    // 构造函数
    public PrimaryKeyBoardView(Context context, PrimaryKeyBoardType type) {
        super(context);
        // Builds the whole key layout inside the constructor, so every key exists as soon as the
        // view is created.
        buildLayout(context, type);
    }

    // 构造视图
    private void buildLayout(Context context, PrimaryKeyBoardType type) {
        // 对外横向
        this.setOrientation(LinearLayout.HORIZONTAL);
        // 边距
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // 左侧按键占总体宽度9成
        LinearLayout keyboardLeft = new LinearLayout(context);
        // 设置布局样式
        LinearLayout.LayoutParams leftLinearParms = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.9f);
        // Width 0 with weight 0.9, set against the commit key's weight of 0.1, splits the
        // horizontal space nine to one between the two rows and the commit key.
        keyboardLeft.setLayoutParams(leftLinearParms);
        // 上排按键
        LinearLayout rowTopkeys = new LinearLayout(context);
        // 设置布局样式
        LinearLayout.LayoutParams topLinearParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F);
        // Both rows use height 0 with weight 1, so they share the left container's height equally;
        // the bottom row also takes the inherited rowMarginTop as its top margin.
        rowTopkeys.setLayoutParams(topLinearParms);
        // 下排按键
        LinearLayout rowBottomKeys = new LinearLayout(context);
        // 下排布局样式
        LinearLayout.LayoutParams bottomLinearParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F);
        bottomLinearParms.setMargins(0, rowMarginTop, 0, 0);
        // 设置上下按键距离
        rowBottomKeys.setLayoutParams(bottomLinearParms);
        // 设置其子控件 竖向
        keyboardLeft.setOrientation(LinearLayout.VERTICAL);
        // 设置其子控件 横向
        rowTopkeys.setOrientation(LinearLayout.HORIZONTAL);
        rowBottomKeys.setOrientation(LinearLayout.HORIZONTAL);


        // 添加数字键盘
        if (type == PrimaryKeyBoardType.PRIMARY_NUMBER) {
            // 左侧有8个上下数字按键
            for (int i = 0; i < 8; i++) {
                // 后面的按键使用深色背景
                if (i > 4) {
                    // Indexes 5 to 7 get the dark background: "%", "-", "=" on top and ":", ",",
                    // "." below, while the digit keys at 0 to 4 use the normal background.
                    rowTopkeys.addView(createKeyView(context, numberTopKeys[i], true, 1F, R.drawable.selector_keyboard_key_dark));
                    // 构建下层按键
                    rowBottomKeys.addView(createKeyView(context, numberBottomKeys[i], true, 1F, R.drawable.selector_keyboard_key_dark));
                } else {
                    rowTopkeys.addView(createKeyView(context, numberTopKeys[i], true, 1F, R.drawable.selector_keyboard_key));
                    // 构建下层按键
                    rowBottomKeys.addView(createKeyView(context, numberBottomKeys[i], true, 1F, R.drawable.selector_keyboard_key));
                }
            }
        } else if (type == PrimaryKeyBoardType.PRIMARY_ENGLISH) {
            // 左侧有8个上下字母按键
            for (int i = 0; i < 8; i++) {
                // 后面的按键使用深色背景
                if (i > 5) {
                    // Only indexes 6 and 7 are dark here ("-", "=" on top and ";", "," below), so
                    // the English panel has six light columns instead of five.
                    rowTopkeys.addView(createKeyView(context, englishTopKeys[i], true, 1F, R.drawable.selector_keyboard_key_dark));
                    // 构建下层按键
                    rowBottomKeys.addView(createKeyView(context, englishBottomKeys[i], true, 1F, R.drawable.selector_keyboard_key_dark));
                } else {
                    rowTopkeys.addView(createKeyView(context, englishTopKeys[i], true, 1F, R.drawable.selector_keyboard_key));
                    // 构建下层按键
                    rowBottomKeys.addView(createKeyView(context, englishBottomKeys[i], true, 1F, R.drawable.selector_keyboard_key));
                }
            }
        }

        // 装配根容器
        keyboardLeft.addView(rowTopkeys);
        keyboardLeft.addView(rowBottomKeys);
        this.addView(keyboardLeft);
        // The commit key sits to the right of both rows; its label "确定" is the exact text
        // SmartKeyBoardLowView.onKey compares against to trigger a confirm.
        this.addView(createKeyView(context, "确定", false, 0.1F,
                R.drawable.selector_keyboard_commit_key));
    }
}
