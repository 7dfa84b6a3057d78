/*
 * Throttles clicks by comparing the current time with the time of the last accepted click, a
 * single static value shared by every caller.
 */
package com.ixnobex.baselibrary.utils;

import android.view.ViewConfiguration;

public class ClickUtils {
    //最后一次有效点击的时间
    private static long lastClickTime;

    //距上次有效点击超过双击间隔时返回 true
    public static boolean isFastClick() {
        return checkFastClick(ViewConfiguration.getDoubleTapTimeout());
    }

    public static boolean checkFastClick(long span) {
        long time = System.currentTimeMillis();
        //两次点击时间差
        long timeOut = Math.abs(time - lastClickTime);
        //超过间隔才记录本次点击并返回 true
        if (timeOut > span) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
