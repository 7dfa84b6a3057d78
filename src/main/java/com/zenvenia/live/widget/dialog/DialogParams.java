/*
 * Plain holder for CommonDialog.Builder settings, read by applyParams. Only themeResId and
 * textAlignment have defaults; the rest start null or false.
 */
package com.zenvenia.live.widget.dialog;

import android.content.Context;
import android.view.View;

import fendefen.student.app.mobile.R;

public final class DialogParams {

    public Context context;
    public String title;
    public String message;
    public boolean buttonsHidden;
    public DialogButtonListener listener;
    public String negativeText;
    public String positiveText;

    public int themeResId = R.style.alpha_Dialog;

    public int textAlignment = View.TEXT_ALIGNMENT_CENTER;

}
