/*
 * Builds one of two letter layouts, capital or lower case, picked by the HighKeyBoardType passed
 * to the constructor. A column weighted 0.85 holds three rows of letter keys, with a space key at
 * the end of the third row, and a confirm key weighted 0.15 fills the height on the right. Any
 * other type leaves the three rows empty but still adds the confirm key. Key presses reach
 * whatever listener is later set through BaseKeyBoardRow.
 */
package com.zenvenia.live.widget.keyboard.high;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow;

/**
 * 高阶键盘 - 字母按键布局
 *
 */
public class LetterKeyBoardRow extends BaseKeyBoardRow {

    /**
     * Rows one and two hold ten keys each and row three holds seven, before the space key is
     * added.
     */
    private String[] upperKeysRow1 = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
    /**
     * The last key is U+02BC, the modifier letter apostrophe, which createKeyView draws in bold.
     */
    private String[] upperKeysRow2 = {"A", "S", "D", "F", "G", "H", "J", "K", "L", "\u02bc"};  /* ʼ */
    private String[] upperKeysRow3 = {"Z", "X", "C", "V", "B", "N", "M"};

    private String[] lowerKeysRow1 = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"};
    private String[] lowerKeysRow2 = {"a", "s", "d", "f", "g", "h", "j", "k", "l", "\u02bc"}; /* ʼ */
    private String[] lowerKeysRow3 = {"z", "x", "c", "v", "b", "n", "m"};

    /**
     * These are initialized after super() returns and before buildKeys runs, so the padding call
     * sees their values.
     */
    protected int paddingLeft = (int) ResourceUtils.getDimension(R.dimen.x14); // 外层Layout PaddingLeft
    protected int paddingRight = (int) ResourceUtils.getDimension(R.dimen.x27); // 外层Layout PaddingRight

    public LetterKeyBoardRow(Context context, HighKeyBoardType mode) {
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
        // Top and bottom padding come from the shared values in BaseKeyBoardRow.
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        LinearLayout lettersContainer = new LinearLayout(context);
        // With the 0.15 confirm key the weights add up to 1.0, so the letters take 85% of the
        // width left after padding.
        LayoutParams containerParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.85F);
        lettersContainer.setLayoutParams(containerParams);
        lettersContainer.setOrientation(VERTICAL);

        LinearLayout row1 = new LinearLayout(context);
        // Height 0 with weight 1 makes the three rows split the column's height equally.
        LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F);
        row1.setLayoutParams(row1Params);
        row1.setOrientation(HORIZONTAL);

        LinearLayout row2 = new LinearLayout(context);
        LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F);
        // Only rows two and three get a top margin, so the gaps fall between rows and not above
        // the first.
        row2Params.setMargins(0, this.rowMarginTop, 0, 0);
        row2.setLayoutParams(row2Params);
        row2.setOrientation(HORIZONTAL);

        LinearLayout row3 = new LinearLayout(context);
        LinearLayout.LayoutParams row3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F);
        row3Params.setMargins(0, rowMarginTop, 0, 0);
        row3.setLayoutParams(row3Params);
        row3.setOrientation(HORIZONTAL);

        // Only the capital and lower types fill the rows.
        if (newMode == HighKeyBoardType.HIGH_CAPITAL) {
            for (int i = 0; i < upperKeysRow1.length; ++i) {
                row1.addView(createKeyView(context, upperKeysRow1[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            for (int i = 0; i < upperKeysRow2.length; ++i) {
                row2.addView(createKeyView(context, upperKeysRow2[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            for (int i = 0; i < upperKeysRow3.length; ++i) {
                row3.addView(createKeyView(context, upperKeysRow3[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            // The space key's weight of 1.5 makes row three total 8.5, so each letter there gets
            // about 1/8.5 of the row and the space key about 1.5/8.5.
            row3.addView(createKeyView(context, "空格", true, 1.5F, R.drawable.selector_keyboard_key));
        } else if (newMode == HighKeyBoardType.HIGH_LOWER) {
            for (int i = 0; i < lowerKeysRow1.length; ++i) {
                row1.addView(createKeyView(context, lowerKeysRow1[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            for (int i = 0; i < lowerKeysRow2.length; ++i) {
                row2.addView(createKeyView(context, lowerKeysRow2[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            for (int i = 0; i < lowerKeysRow3.length; ++i) {
                row3.addView(createKeyView(context, lowerKeysRow3[i], true, 1.0F, R.drawable.selector_keyboard_key));
            }
            row3.addView(createKeyView(context, "空格", true, 1.5F, R.drawable.selector_keyboard_key));
        }

        lettersContainer.addView(row1);
        lettersContainer.addView(row2);
        lettersContainer.addView(row3);
        this.addView(lettersContainer);

        // SmartKeyBoardHighView.onKey treats this label as submit; it uses the normal rather than
        // the large text size.
        this.addView(createKeyView(context, "确定", false, 0.15F, R.drawable.selector_keyboard_commit_key));
    }

}
