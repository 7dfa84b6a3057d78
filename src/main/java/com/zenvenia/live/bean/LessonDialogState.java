/*
 * Two boolean flags for a lesson dialog, both false until set.
 */
package com.zenvenia.live.bean;

public class LessonDialogState {
    //是否显示直播中的弹框
    private boolean isNeedShowLivingDialog;
    //是否需要渐变动画
    private boolean isNeedAlpha;

    public boolean isNeedAlpha() {
        return isNeedAlpha;
    }

    public boolean isNeedShowLivingDialog() {
        return isNeedShowLivingDialog;
    }

    /**
     * The setter drops the "is" prefix of the field name, so bean-style tools see the properties
     * as needAlpha and needShowLivingDialog.
     */
    public void setNeedAlpha(boolean needAlpha) {
        isNeedAlpha = needAlpha;
    }

    public void setNeedShowLivingDialog(boolean needShowLivingDialog) {
        isNeedShowLivingDialog = needShowLivingDialog;
    }
}
