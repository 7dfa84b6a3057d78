/*
 * Parses a decimal int and returns the given default on null, empty, non-numeric or out-of-range
 * input.
 */
package com.zenvenia.live.utils;

public class IntParseUtils {

    /**
     * 解析int，不抛异常
     */
    public static int parseIntOrDefault(String s, int defaultInt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultInt;
        }
    }

}
