/*
 * Formats a millisecond duration as hh:mm:ss, zero-padding each part to at least two digits.
 */
package com.ixnobex.baselibrary.utils;

public class TimeUtils {
    public static String formatDuration(long shortTime){
        String temp = "";
        //多少秒，除1000为1秒的单位，然后得到秒值
        long second = shortTime/1000%60;
        //多少分钟
        long minute = shortTime/1000/60;
        //多少小时
        long hour = minute/60;
        //两位数小时
        if (hour>9){
            temp += hour;
            temp += ":";
        }else if (hour > 0){
            temp += "0" + hour;
            temp += ":";
        }else {
            temp += "";
            temp += "00:";
        }
        //满10分钟
        if (minute%60>9){
            temp+=minute%60;
            temp+=":";
        }else if (minute%60>0){
            temp+="0"+minute%60;
            temp+=":";
        }else {
            temp += "00:";
        }
        //满10秒
        if (second>9){
            temp+=second;
        }else if (second>0){
            temp+="0"+second;
        }else {
            temp += "00";
        }
        return temp;
    }
}
