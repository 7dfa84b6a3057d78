/*
 * Builds string pairs whose first value is the full formatted text and whose second is the display
 * text, in which each part longer than 12 characters is cut to its first 12 followed by "...".
 * Each method uses its own delimiters (#, /, |, @ or *) and its own rules for empty parts. In
 * every branch the two strings have the same layout, and some branches skip truncation. Every
 * argument must be non-null, since length() is called on each one.
 */
package com.zenvenia.live.utils;

import androidx.core.util.Pair;

/**
 * <p>Description: 文本格式化，返回完整文本与超长截断后的显示文本</p>
 */

public class TextPairFormatter {

    /**
     * Lengths count UTF-16 chars; a truncated part is at most 12 + 3 = 15 chars in the display
     * text.
     */
    private static final int MAX_SHARE_CANDIDATE_LENGTH = 12;

    /**
     * 格式化为 #text1/text2#
     */
    public static Pair<String, String> formatSlashPair(String text1, String text2) {
        StringBuilder formatText = new StringBuilder();
        StringBuilder formatShowText = new StringBuilder();

        // Only when both parts are empty are the strings empty; one empty part still keeps the
        // delimiters, e.g. ("a", "") gives "#a/#".
        if (text1.length() == 0 && text2.length() == 0) {
            formatText.append("");
        } else {
            formatText.append("#");
            formatText.append(text1);
            formatText.append("/");
            formatText.append(text2);
            formatText.append("#");
        }

        if (text1.length() == 0 && text2.length() == 0) {
            formatShowText.append("");
        } else {
            formatShowText.append("#");
            // Example: a 15-char text1 "abcdefghijklmno" with text2 "x" shows
            // "#abcdefghijkl.../x#" while the full text stays "#abcdefghijklmno/x#".
            if (text1.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(text1.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(text1);
            }
            formatShowText.append("/");
            if (text2.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(text2.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(text2);
            }
            formatShowText.append("#");
        }

        return Pair.create(formatText.toString(), formatShowText.toString());
    }

    /**
     * 格式化为 #text1|text2/text3#，text1 为空时为 #text2/text3#，仅 text1 非空时为 text1
     */
    public static Pair<String, String> formatTriplePair(String text1, String text2, String text3) {
        StringBuilder formatText = new StringBuilder();
        StringBuilder formatShowText = new StringBuilder();
        boolean allEmpty = text1.length() == 0 && text2.length() == 0 && text3.length() == 0;
        if (allEmpty) {
            formatText.append("");
        } else if (text1.length() == 0) {
            formatText.append("#");
            formatText.append(text2);
            formatText.append("/");
            formatText.append(text3);
            formatText.append("#");
        } else {
            // Only when both text2 and text3 are empty is text1 returned bare; ("a", "", "c")
            // still gives "#a|/c#".
            if (text2.length() == 0 && text3.length() == 0) {
                formatText.append(text1);
            } else {
                formatText.append("#");
                formatText.append(text1);
                formatText.append("|");
                formatText.append(text2);
                formatText.append("/");
                formatText.append(text3);
                formatText.append("#");
            }
        }

        if (allEmpty) {
            formatShowText.append("");
        } else if (text1.length() == 0) {
            formatShowText.append("#");
            if (text2.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(text2.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(text2);
            }
            formatShowText.append("/");
            if (text3.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(text3.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(text3);
            }
            formatShowText.append("#");
        } else {
            // A lone text1 is shown in full even when it is longer than 12 chars.
            if (text2.length() == 0 && text3.length() == 0) {
                formatShowText.append(text1);
            } else {
                formatShowText.append("#");
                if (text1.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                    formatShowText.append(text1.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                    formatShowText.append("...");
                } else {
                    formatShowText.append(text1);
                }
                formatShowText.append("|");
                if (text2.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                    formatShowText.append(text2.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                    formatShowText.append("...");
                } else {
                    formatShowText.append(text2);
                }
                formatShowText.append("/");
                if (text3.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                    formatShowText.append(text3.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                    formatShowText.append("...");
                } else {
                    formatShowText.append(text3);
                }
                formatShowText.append("#");
            }
        }
        return Pair.create(formatText.toString(), formatShowText.toString());
    }

    /**
     * 原文本与截断后的显示文本
     */
    public static Pair<String, String> formatShortPair(String text1) {
        StringBuilder formatShowText = new StringBuilder();
        // Exactly 12 chars are kept as they are; 13 become the first 12 plus "...".
        if (text1.length() > MAX_SHARE_CANDIDATE_LENGTH) {
            formatShowText.append(text1.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
            formatShowText.append("...");
        } else {
            formatShowText.append(text1);
        }
        // The first value is the input unchanged, an empty string included.
        return Pair.create(text1, formatShowText.toString());
    }

    /**
     * 格式化为 companyName@realName@
     */
    public static Pair<String, String> formatAtPair(String companyName, String realName) {
        StringBuilder formatText = new StringBuilder();
        StringBuilder formatShowText = new StringBuilder();

        // Example: ("a", "b") gives "a@b@"; ("", "b") still gives "@b@".
        if (companyName.length() == 0 && realName.length() == 0) {
            formatText.append("");
        } else {
            formatText.append(companyName);
            formatText.append("@");
            formatText.append(realName);
            formatText.append("@");
        }

        if (companyName.length() == 0 && realName.length() == 0) {
            formatShowText.append("");
        } else {
            if (companyName.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(companyName.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(companyName);
            }
            formatShowText.append("@");
            if (realName.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(realName.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(realName);
            }
            formatShowText.append("@");
        }

        return Pair.create(formatText.toString(), formatShowText.toString());
    }

    /**
     * 格式化为 realName*department*，department 为空时为 realName
     */
    public static Pair<String, String> formatStarPair(String department, String realName) {
        StringBuilder formatText = new StringBuilder();
        StringBuilder formatShowText = new StringBuilder();

        if (department.length() == 0 && realName.length() == 0) {
            formatText.append("");
        } else if (department.length() == 0) {
            formatText.append(realName);
        } else {
            // realName comes first although department is the first parameter: ("d", "r") gives
            // "r*d*".
            formatText.append(realName);
            formatText.append("*");
            formatText.append(department);
            formatText.append("*");
        }

        if (department.length() == 0 && realName.length() == 0) {
            formatShowText.append("");
        } else if (department.length() == 0) {
            formatShowText.append(realName);
        } else {
            if (realName.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(realName.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(realName);
            }
            formatShowText.append("*");
            if (department.length() > MAX_SHARE_CANDIDATE_LENGTH) {
                formatShowText.append(department.substring(0, MAX_SHARE_CANDIDATE_LENGTH));
                formatShowText.append("...");
            } else {
                formatShowText.append(department);
            }
            formatShowText.append("*");
        }

        return Pair.create(formatText.toString(), formatShowText.toString());
    }
}
