/*
 * One callback for each of CommonDialog's two buttons.
 */
package com.zenvenia.live.widget.dialog;

public interface DialogButtonListener {

    void onNegativeClick();

    void onPositiveClick();

}
