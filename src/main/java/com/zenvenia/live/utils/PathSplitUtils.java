/*
 * Splits a path string into up to three parts around its first '|' and first '/'. It always
 * returns a three-slot array, and unfilled slots stay null. Null or empty input gives all nulls.
 */
package com.zenvenia.live.utils;

import android.text.TextUtils;

import com.ixnobex.baselibrary.utils.StringPatternUtils;

public class PathSplitUtils {
    public static String[] splitByDelimiters(String path) {
        String[] pathList = new String[3];
        if (!TextUtils.isEmpty(path)) {
            // When this branch applies, "a|b/c" traces to ["a","b","c"]. The middle part needs
            // both separators past index 0 and '|' not to be the last character.
            if (StringPatternUtils.containsPipeThenSlash(path)) {
                pathList[0] = path.substring(0, path.indexOf("|"));
                if (path.length() > path.indexOf("|") + 1 && path.length() > path.indexOf("/") && path.indexOf("|") > 0 && path.indexOf("/") > 0) {
                    pathList[1] = path.substring(path.indexOf("|") + 1, path.indexOf("/"));
                }
                if (path.length() > path.indexOf("/") + 1 && path.indexOf("/") > 0) {
                    pathList[2] = path.substring(path.indexOf("/") + 1, path.length());
                }
            } else  if (StringPatternUtils.containsSlash(path)) {
                // "a/b" gives ["a","b",null], and "a/" gives ["a",null,null].
                pathList[0] = path.substring(0, path.indexOf("/"));
                if (path.length() > path.indexOf("/") + 1 && path.indexOf("/") > 0) {
                    pathList[1] = path.substring(path.indexOf("/") + 1, path.length());
                } else if (path.indexOf("/") == 0) {
                    pathList[1] = path.substring(path.indexOf("/") + 1, path.length());
                }
            }
        }
        return pathList;
    }
}
