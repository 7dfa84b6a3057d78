/*
 * Slices strings around '*' and '@' markers.
 */
package com.ixnobex.baselibrary.utils;

public class MaskUtils {
    /**
     * Removes one character from each end; strings of length 0 or 1 come back unchanged, and "ab"
     * becomes empty.
     */
    public static String stripFirstAndLast(String value){
        if(value.length() > 1){
            value=value.substring(1,value.length()-1);
        }
        return value;
    }
    public static String[] splitByAsterisk(String value) {
        String[] resNums = new String[2];
        // Short input fills only slot 0, leaving slot 1 null.
        if (value.length() < 2) {
            resNums[0] = value;
        } else {
            // From two characters on, the value must contain '*', since indexOf returning -1 makes
            // substring throw; "12*34*56" yields ["12", "34"].
            resNums[0] = value.substring(0, value.indexOf("*"));
            String rest = value.substring(value.indexOf("*") + 1, value.length());
            //多个符号
            if (rest.contains("*")) {
                resNums[1] = rest.substring(0, rest.indexOf("*"));
            } else {
                resNums[1] = rest;
            }
        }
        return resNums;
    }

    /**
     * The radicand of a root token: the text after the first '@', up to a second '@' if any.
     */
    public static String splitByAtSymbol(String value) {
        // With no '@', indexOf gives -1, so the whole string is returned.
        String rest = value.substring(value.indexOf("@") + 1);
        return rest.contains("@") ? rest.substring(0, rest.indexOf("@")) : rest;
    }
}
