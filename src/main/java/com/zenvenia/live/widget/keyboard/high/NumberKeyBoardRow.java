/*
 * Builds the high keyboard's digit or symbol layout, picked by the HighKeyBoardType passed to the
 * constructor. Two rows of seven keys sit in a container weighted 0.802. A decimal-point column
 * and a confirm column, each weighted 0.099, follow it at full height, so the three weights add up
 * to 1.0. Any type other than number or symbol leaves both rows empty, but the two side keys are
 * still added.
 */
package com.zenvenia.live.widget.keyboard.high;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow;

/**
 * 高阶键盘 - 数字与符号按键布局
 *
 */
public class NumberKeyBoardRow extends BaseKeyBoardRow {

    /**
     * The loops below index 0 to 6 directly, so each of these arrays needs at least seven entries.
     */
    private String[] digitKeysTop = {"0", "1", "2", "3", "4", "%", "-"};
    private String[] digitKeysBottom = {"5", "6", "7", "8", "9", ":", ","};

    private String[] symbolKeysTop = {"+", "×", "÷", ">", "<", "≠", "-"};
    private String[] symbolKeysBottom = {"(", ")", "≥", "≤", "π", "±", ":"};

    protected int paddingLeft = (int) ResourceUtils.getDimension(R.dimen.x12); // 外层Layout PaddingLeft
    protected int paddingRight = (int) ResourceUtils.getDimension(R.dimen.x25); // 外层Layout PaddingRight

    public NumberKeyBoardRow(Context context, HighKeyBoardType mode) {
        super(context);
        buildKeys(context, mode);
    }

    /**
     * 填入按键集合
     *
     * @param context
     * @param newMode
     */
    private void buildKeys(Context context, HighKeyBoardType newMode) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        LinearLayout numberContainer = new LinearLayout(context);
        // 0.802 + 0.099 + 0.099 = 1.0, so the grid takes about 80% of the width left after
        // padding.
        LayoutParams containerParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.802F);
        numberContainer.setLayoutParams(containerParams);

        LinearLayout row1 = new LinearLayout(context);
        LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F);
        row1.setLayoutParams(row1Params);

        LinearLayout row2 = new LinearLayout(context);
        LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F);
        // Only the second row has a top margin, which puts the gap between the rows.
        row2Params.setMargins(0, rowMarginTop, 0, 0);
        row2.setLayoutParams(row2Params);

        numberContainer.setOrientation(VERTICAL);
        row1.setOrientation(HORIZONTAL);
        row2.setOrientation(HORIZONTAL);

        if (newMode == HighKeyBoardType.HIGH_NUMBER) {
            // Both rows are filled in one pass, so index i gives the top and bottom key in the
            // same column.
            for (int i = 0; i < 7; ++i) {
                // Indexes 5 and 6 get the dark background: "%" and "-" on top, ":" and "," below.
                if (i > 4) {
                    row1.addView(createKeyView(context, digitKeysTop[i], true, 1.0F, R.drawable.selector_keyboard_key_dark));
                    row2.addView(createKeyView(context, digitKeysBottom[i], true, 1.0F, R.drawable.selector_keyboard_key_dark));
                } else {
                    row1.addView(createKeyView(context, digitKeysTop[i], true, 1.0F, R.drawable.selector_keyboard_key));
                    row2.addView(createKeyView(context, digitKeysBottom[i], true, 1.0F, R.drawable.selector_keyboard_key));
                }
            }
        } else if (newMode == HighKeyBoardType.HIGH_SYMBOL) {
            for (int i = 0; i < 7; ++i) {
                // Only index 6 is dark here: "-" on top and ":" below.
                if (i > 5) {
                    row1.addView(createKeyView(context, symbolKeysTop[i], true, 1.0F, R.drawable.selector_keyboard_key_dark));
                    row2.addView(createKeyView(context, symbolKeysBottom[i], true, 1.0F, R.drawable.selector_keyboard_key_dark));
                } else {
                    row1.addView(createKeyView(context, symbolKeysTop[i], true, 1.0F, R.drawable.selector_keyboard_key));
                    row2.addView(createKeyView(context, symbolKeysBottom[i], true, 1.0F, R.drawable.selector_keyboard_key));
                }
            }
        }

        numberContainer.addView(row1);
        numberContainer.addView(row2);

        this.addView(numberContainer);
        // The decimal point has its own full-height column and appears in both modes.
        this.addView(createKeyView(context, ".", false, 0.099F, R.drawable.selector_keyboard_key_dark));
        // The confirm label matches the one SmartKeyBoardHighView.onKey uses to submit.
        this.addView(createKeyView(context, "确定", false, 0.099F, R.drawable.selector_keyboard_commit_key));
    }

}
