/*
 * Formats, parses and converts times for display, and keeps an estimate of server time.
 * syncServerTime stores the largest server seconds seen, together with the elapsed-realtime clock
 * at that moment; getServerTimeSeconds adds the time elapsed since then, and uses the device clock
 * until a sync has happened. nowDateTime, getServerTimeMillis and getSmartTimeSeconds build on
 * that estimate. The other methods are stateless formatters using the device's default time zone,
 * except isNotAfter, which parses in GMT+8.
 */
package com.zenvenia.live.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import app.log.Logger;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Pads each formatDuration field to at least two digits, so 5 becomes "05" while 123 keeps all
     * three digits.
     */
    private static final DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Epoch milliseconds in, yyyy-MM-dd HH:mm:ss out in the default time zone; a new
     * SimpleDateFormat is built per call.
     */
    public static String formatDateTime(long time) {
        Date dt = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(dt);
    }

    /**
     * Built on the server-time estimate, so the seconds are whole; any exception yields an empty
     * string.
     */
    public static String nowDateTime() {
        try {
            long cur = getServerTimeMillis();
            Date dt = new Date(cur);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(dt);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDate(long time) {
        Date dt = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(dt);
    }


    /**
     * Gives the same output as formatDate.
     */
    public static String formatDay(long time) {
        Date dt = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(dt);
    }


    /**
     * Splits milliseconds into hours, minutes, seconds and hundredths. For example, 3723450 gives
     * 1, 2, 3 and 45, printed as "01:02:03.45" when milli is true. Hours appear only when above
     * zero, so 123450 prints "02:03".
     */
    public static String formatDuration(StringBuilder sb, long duration, boolean milli) {
        // calculate value
        int hour = (int) (duration / (3600 * 1000));
        int msec = (int) (duration % (3600 * 1000));
        int minute = msec / (60 * 1000);
        msec -= minute * (60 * 1000);
        int second = msec / 1000;
        msec -= second * 1000;
        int hundredths = (int) duration % 1000;
        hundredths /= 10;

        // append string
        if (sb == null) {
            sb = new StringBuilder(8);
        } else {
            // A supplied builder is cleared and then holds the result, so any text it had before
            // is lost.
            sb.setLength(0);
        }

        if (hour > 0) {
            sb.append(twoDigitFormat.format(hour)).append(":");
        }
        sb.append(twoDigitFormat.format(minute)).append(":");
        sb.append(twoDigitFormat.format(second));
        if (milli) {
            sb.append(".").append(twoDigitFormat.format(hundredths));
        }

        return sb.toString();
    }

    /**
     * Takes whole seconds. Minutes are split out only when the value exceeds 60, so exactly 60
     * stays as seconds and prints "1分0秒", and 125 gives "2分5秒". Minutes above 60 wrap and hours
     * are dropped: 3725 seconds is 62 minutes, which becomes "2分5秒". A null argument throws.
     */
    public static String formatChineseDuration(Long liveDuration) {//计算播放时长中文显示
        int time = liveDuration.intValue();
        int min = 0;
        if (time > 60) {
            min = time / 60;
            time = time % 60;
        }
        if (min > 60) {
            min = min % 60;
        }
        // 处理时间显示
        StringBuilder timeBuilder;
        if (min > 0) {
            timeBuilder = new StringBuilder();
            timeBuilder.append(min).append("分").append(time).append("秒");
            return timeBuilder.toString();
        } else {
            if (time == 60) {
                return "1分0秒";
            } else {
                return time + "秒";
            }
        }
    }

    /**
     * @param date      需要转换的时间
     * @param oldFormat 时间的格式
     * @param format    转换后的格式
     * @return 返回日期
     */
    public static String reformatDate(String date, String oldFormat, String format) {
        // A parse failure is printed and an empty string is returned; an invalid pattern throws
        // from the constructor instead, outside the try.
        SimpleDateFormat oldsdf = new SimpleDateFormat(oldFormat);
        Date parse = null;
        try {
            parse = oldsdf.parse(date);
            SimpleDateFormat newsdf = new SimpleDateFormat(format);
            return newsdf.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds yyyy-MM-dd HH:mm:ss by hand from a Calendar in the default zone; Calendar.MONTH
     * counts from zero, hence the +1.
     */
    private static String formatUnixSeconds(long totalSeconds) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(totalSeconds * 1000);
        StringBuilder sb = new StringBuilder();
        sb.append(padZero(ca.get(Calendar.YEAR))).append("-");
        sb.append(padZero(ca.get(Calendar.MONTH) + 1)).append("-");
        sb.append(padZero(ca.get(Calendar.DAY_OF_MONTH))).append(" ");
        sb.append(padZero(ca.get(Calendar.HOUR_OF_DAY))).append(":");
        sb.append(padZero(ca.get(Calendar.MINUTE))).append(":");
        sb.append(padZero(ca.get(Calendar.SECOND)));
        return sb.toString();
    }

    /**
     * Input is epoch seconds as decimal text; non-numeric text is returned unchanged, and null or
     * empty gives an empty string.
     */
    public static String formatUnixTimeString(String unixtime) {
        if (TextUtils.isEmpty(unixtime)) return "";
        try {
            return formatUnixSeconds(Long.parseLong(unixtime));
        } catch (Exception ignored) {
        }
        return unixtime;
    }

    private static String padZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Accepts fractional minutes, so "1.5" gives 90000; null or unparsable text counts as zero.
     */
    public static long parseMinutesToMillis(String minutes) {
        double val = 0;
        try {
            val = Double.parseDouble(minutes);
        } catch (Exception ignored) {
        }
        return doubleMinutesToMillis(val);
    }

    /**
     * serverTimeBase stays zero until syncServerTime receives a positive value. After that the
     * result counts on from the sync using elapsedRealtime, which is not moved by changes to the
     * device clock.
     */
    public static long getServerTimeSeconds() {
        if (serverTimeBase > 0) {
            // Both elapsed readings are cut to whole seconds before subtracting, so the delta can
            // be off by up to one second.
            long elapsedSeconds = SystemClock.elapsedRealtime() / 1000;
            long delta = elapsedSeconds - elapsedBaseSeconds;
            return serverTimeBase + delta;
        } else {
            return currentTimeSeconds();
        }
    }

    /**
     * Whole seconds times 1000, so the result always ends in 000.
     */
    public static long getServerTimeMillis() {
        return getServerTimeSeconds() * 1000;
    }

    /**
     * 获取智能选择的时间（秒）- 与服务器时间差异不超过阈值时使用本地时间，否则使用服务器时间
     * 阈值：5分钟（300秒）
     * @return 时间戳（秒）
     */
    public static long getSmartTimeSeconds() {
        // Example: local 1000 and server 1200 differ by 200, within 300, so local time is
        // returned, while a gap of 400 returns server time. Before any sync both values come from
        // the device clock, so local time is chosen.
        long localTime = System.currentTimeMillis() / 1000;
        long serverTime = getServerTimeSeconds();
        long timeDiff = Math.abs(serverTime - localTime);
        
        // 阈值5分钟（300秒）
        long threshold = 5 * 60;
        
        if (timeDiff <= threshold) {
            android.util.Log.d("TimeUtils", "智能时间选择: 使用本地时间 (差异" + timeDiff + "秒)");
            return localTime;
        } else {
            android.util.Log.w("TimeUtils", "智能时间选择: 使用服务器时间 (差异" + timeDiff + "秒，超过5分钟阈值)");
            return serverTime;
        }
    }

    /**
     * Elapsed-realtime seconds taken at the last accepted sync; only meaningful together with
     * serverTimeBase.
     */
    private static long elapsedBaseSeconds = 0;
    /**
     * Largest server time in seconds accepted by syncServerTime; zero means no sync yet.
     */
    private static long serverTimeBase = 0;


    /**
     * Input is epoch seconds. Within the current year, today gets "今天 " and yesterday "昨天" with no
     * trailing space; other days, including future ones, get month-day, with the year only when
     * needYear. Other years always get month-day. Days are compared by day-of-year, so 31 December
     * is not called yesterday on 1 January.
     */
    private static String formatRelativeTime(long seconds, boolean needYear, boolean needSecond) {
        StringBuilder sb = new StringBuilder();
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(seconds * 1000);
        String yearStr = padZero(target.get(Calendar.YEAR));
        String monthStr = padZero(target.get(Calendar.MONTH) + 1);
        String dayStr = padZero(target.get(Calendar.DAY_OF_MONTH));
        String hourStr = padZero(target.get(Calendar.HOUR_OF_DAY));
        String minuteStr = padZero(target.get(Calendar.MINUTE));
        String secondStr = padZero(target.get(Calendar.SECOND));
        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int deltaDays = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (deltaDays == 0) {
                sb.append("今天 ");
            } else if (deltaDays == 1) {
                sb.append("昨天");
            } else {
                if (needYear) {
                    sb.append(yearStr).append("-");
                }
                sb.append(monthStr).append("-").append(dayStr).append(" ");
            }
            sb.append(hourStr).append(":").append(minuteStr);
            if (needSecond) {
                sb.append(":").append(secondStr);
            }
        } else {
            if (needYear) {
                sb.append(yearStr).append("-");
            }
            sb.append(monthStr).append("-");
            sb.append(dayStr).append(" ");
            sb.append(hourStr).append(":").append(minuteStr);
            if (needSecond) {
                sb.append(":").append(secondStr);
            }
        }
        return sb.toString();
    }

    /**
     * Same input rules as formatUnixTimeString: null or empty gives "", and non-numeric text comes
     * back unchanged.
     */
    public static String formatRelativeTimeString(String unixtime, boolean needYear, boolean needSecond) {
        if (TextUtils.isEmpty(unixtime)) return "";
        try {
            return formatRelativeTime(Long.parseLong(unixtime), needYear, needSecond);
        } catch (Exception ignored) {
        }
        return unixtime;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }




    /**
     * Takes milliseconds, unlike formatRelativeTime's seconds; it matches year and day-of-year in
     * the default zone.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);

        if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int deltaDays = now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            if (deltaDays == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cast truncates toward zero after scaling, so 0.0001 minutes gives 6 ms.
     */
    private static long doubleMinutesToMillis(double minutes) {
        return (long) (minutes * 60 * 1000);
    }

    public static long minutesToMillis(long value) {
        return value * 60 * 1000;
    }

    /**
     * time is epoch milliseconds. It is formatted as yyyy-MM-dd and both strings are parsed with
     * that pattern, so only the calendar day is compared; parse reads only the leading date, so
     * extra text after it in chargeTime is ignored. Errors are logged and return false.
     */
    public static boolean isSameDay(long time, String chargeTime) {
        if (TextUtils.isEmpty(chargeTime))
            return false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date day = sdf.parse(TimeUtils.formatDate(time));
            Date chargeDay = sdf.parse(chargeTime);
            if (day.getTime() == chargeDay.getTime()) {
                return true;
            }
        } catch (Exception e) {
            Logger.verbose(e.getMessage());
            return false;
        }
        return false;

    }


    /**
     * Below an hour the result is mm:ss; from an hour up it is hh:mm:ss, so 3725 gives "01:02:05".
     * Zero or negative gives "00:00", and 100 hours or more is capped at "99:59:59".
     */
    public static String formatSeconds(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }

        int minutes = seconds / 60;
        if (minutes < 60) {
            int remainSeconds = seconds % 60;

            return TimeUtils.padTwoDigits(minutes) + ":" + TimeUtils.padTwoDigits(remainSeconds);
        }
        int hours = minutes / 60;
        if (hours > 99) {
            return "99:59:59";
        }
        minutes = minutes % 60;
        int remainSeconds = seconds - hours * 3600 - minutes * 60;

        return TimeUtils.padTwoDigits(hours) + ":" + TimeUtils.padTwoDigits(minutes) + ":" + TimeUtils.padTwoDigits(remainSeconds);
    }

    /**
     * endTime is read as yyyy-MM-dd HH:mm:ss in GMT+8 and compared with time in epoch
     * milliseconds. The result is true when endTime is at or before time; blank or unparsable text
     * gives false.
     */
    public static boolean isNotAfter(long time, String endTime)//是否早于等于某个时间
    {
        if (TextCheckUtils.isBlank(endTime))
            return false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            long to = sdf.parse(endTime).getTime();
            if (to < time || to == time)
                return true;
            else
                return false;

        } catch (Exception e) {
            Logger.verbose(e.getMessage());
        }
        return false;
    }

    /**
     * Only 0 to 9 get a leading zero; -5 stays "-5" and 10 and above print unchanged.
     */
    public static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {

            return "0" + num;
        } else {
            return "" + num;
        }

    }

    /*
    服务器时间与本地时间偏差处理
     */
    public static void syncServerTime(long timeSeconds) {
        // 设置时间基点
        if (timeSeconds > serverTimeBase) {
            // Only a value larger than the stored base is taken, so an older or repeated server
            // time cannot move the estimate back. The elapsed clock is read at the same moment so
            // getServerTimeSeconds can count on from here.
            serverTimeBase = timeSeconds;
            elapsedBaseSeconds = SystemClock.elapsedRealtime() / 1000;
        }
    }


}
