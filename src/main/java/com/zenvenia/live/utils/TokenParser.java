package com.zenvenia.live.utils;

import android.text.TextUtils;

import app.log.Logger;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import fendefen.student.app.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Token解析工具
 *
 */
public class TokenParser {

    /**
     *
     * 拆分输入的*和@字符串，返回字符串list
     *
     */
    public static List<String> parseSegments(String sb, List<String> list) {
        // '#' splits the input first; within each piece '@' takes precedence over '*', and plain
        // pieces are added unchanged. Example: "a#b" gives ["a", "b"].
        if (sb.contains("#")) {
            String[] array = sb.split("#");
            for (String s:array) {

                if (s.contains("@"))
                    parseAtSegments(s,list);
                else if (s.contains("*"))
                    parseStarSegments(s,list);
                else
                    list.add(s);
            }
        } else {
            if (sb.contains("@"))
                parseAtSegments(sb,list);
            else if (sb.contains("*"))
                parseStarSegments(sb,list);
            else
                list.add(sb);
        }
        return list;
    }

    /**
     * Null or empty input, "@@" and "**" all give an empty list; the answer_secret resource text
     * becomes a single token.
     */
    public static ArrayList<String> parseInputTokens(String inputStr) {
        ArrayList<String> list = new ArrayList<String>();

        if (ResourceUtils.getString2(R.string.answer_secret).equals(inputStr)){
            list.add(inputStr);
        }

        else if("@@".equals(inputStr)){

        }
        else if("**".equals(inputStr)){

        } else {
            if (!TextUtils.isEmpty(inputStr)) {
                // The blank is located by the first '[' and the first ']' and becomes one "input"
                // token. Examples: "ab[?]cd" gives ["ab", "input", "cd"]; "[?]" gives ["input"].
                if (inputStr.contains("[?]")) {

                    if (TextUtils.isEmpty(inputStr.substring(0, inputStr.indexOf("[")))) {
                        list.add("input");
                    } else {
                        parseSegments(inputStr.substring(0, inputStr.indexOf("[")), list);
                    }

                    if (TextUtils.isEmpty(inputStr.substring(inputStr.indexOf("]") + 1, inputStr.length()))) {
                        // Skipped for a bare "[?]" because the prefix branch already added
                        // "input".
                        if (!"[?]".equals(inputStr))
                            list.add("input");
                    } else {
                        // Avoids a second "input" when the prefix was empty.
                        if (!list.contains("input"))
                            list.add("input");
                        parseSegments(inputStr.substring(inputStr.indexOf("]") + 1, inputStr.length()), list);
                    }

                } else {
                    parseSegments(inputStr, list);
                }
            }

        }
        return list;


    }


    /**
     * Counts overlapping matches: ("aaa", "aa") gives 2. A target longer than the source gives 0.
     */
    public static int countOccurrences(String source, String target) {
        int count = 0;
        for (int i = 0; i <= source.length() - target.length(); i++) {
            String substr = source.substring(i, i + target.length());
            if (substr.equals(target)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 拼接所有@code@格式的字符串变成token list
     */
    public static List<String> parseAtSegments(String sb, List<String> tokenlist) {
        // Text before the first '@' becomes its own token, and "@...@" pairs become tokens. The
        // remainder is parsed again until it is blank, all '@', or a short '@' tail. Example:
        // "x@ab@y" gives ["x", "@ab@", "y"].
        if (sb.contains("@")) {

            if (sb.indexOf("@") >= 1) {
                String s1 = sb.substring(0, sb.indexOf("@"));
                if (sb.indexOf("@") + 3 > sb.length()) {
                    sb = sb.substring(sb.indexOf("@"), sb.length());
                    if (s1.contains("*"))
                        parseStarSegments(s1,tokenlist);
                    else
                        tokenlist.add(s1);
                } else {
                    sb = sb.substring(sb.indexOf("@") + 1, sb.length());

                    if (-1 != sb.indexOf("@")) {
                        String s2 = "@" + sb.substring(0, sb.indexOf("@")) + "@";
                        sb = sb.substring(sb.indexOf("@") + 1, sb.length());
                        if (s1.contains("*"))
                            parseStarSegments(s1,tokenlist);
                        else {
                            Logger.error("s1==" + s1);
                            tokenlist.add(s1);
                        }
                        tokenlist.add(s2);
                    } else {
                        sb = "@" + sb;
                        if (s1.contains("*"))
                            parseStarSegments(s1,tokenlist);
                        else
                            tokenlist.add(s1);
                    }

                }
            } else if (sb.indexOf("@") == sb.lastIndexOf("@")) {//只剩一个@了
                String s1;

                // A single leading '@' takes the two characters after it: "@abcd" yields "@ab" and
                // parsing continues with "cd".
                if (sb.indexOf("@") >= 0 &&sb.length() >= sb.indexOf("@") + 3) {
                    s1 = sb.substring(0, sb.indexOf("@") + 3);
                    sb = sb.substring(sb.indexOf("@") + 3, sb.length());
                    tokenlist.add(s1);
                } else {
                    tokenlist.add(sb);
                }

            } else if (sb.indexOf("@") == 0) {
                int count = countOccurrences(sb, "@");//统计有几个@
                // With an even count, only the first "@...@" pair is taken; with an odd count,
                // everything up to the last '@' is one token, so "@a@b@" stays whole.
                if (count % 2 == 0) {
                    char[] charList = sb.toCharArray();
                    if (charList != null && charList.length > 0) {
                        StringBuffer sb1 = new StringBuffer();
                        for (int i = 0; i < charList.length; i++) {
                            char c = charList[i];
                            if (c == '@') {
                                if (sb1.toString().contains("@")) {
                                    String s1 = sb1.append(c).toString();
                                    tokenlist.add(s1);
                                    sb = sb.substring(s1.length(), sb.length());
                                    break;
                                }
                                else {
                                    sb1.append(c);
                                }
                            } else {
                                sb1.append(c);
                            }
                        }
                    }
                } else {
                    String s1 = sb.substring(sb.indexOf("@"), sb.lastIndexOf("@")) + "@";
                    tokenlist.add(s1);
                    if (sb.lastIndexOf("@") + 1 < sb.length())
                        sb = sb.substring(sb.lastIndexOf("@") + 1, sb.length());
                    else
                        sb = "";
                }
            }

            // A leftover of one or two characters containing '@' is kept as a token rather than
            // parsed further.
            if (sb.contains("@") && sb.length() < 3) {
                tokenlist.add(sb);
                return tokenlist;
            }
        } else {
            tokenlist.add(sb);
            return tokenlist;
        }

        if (!TextCheckUtils.isBlank(sb)){
            if (sb.contains("*")){
                parseStarSegments(sb,tokenlist);
            }else {
                char[] charList = sb.toCharArray();
                boolean isallat = true;
                if (charList != null && charList.length > 0) {
                    for (char c :
                            charList) {
                        if (c != '@') {
                            isallat = false;
                            break;
                        }
                    }
                }

                if (isallat) {
                    tokenlist.add(sb);
                    return tokenlist;
                }else {
                    parseAtSegments(sb, tokenlist);
                }
            }


        }else {
            return tokenlist;
        }

        return tokenlist;
    }

    /**
     * 拼接所有*code*格式的字符串变成token list
     */

    public static List<String> parseStarSegments(String sb, List<String> tokenlist) {
        // Unlike the '@' parser, text before the first '*' is merged into the pair: "x*ab*y" gives
        // ["x*ab*", "y"]. A merged token that contains '@' goes to the '@' parser.
        if (sb.contains("*")) {

            if (sb.indexOf("*") >= 1) {
                String s1 = sb.substring(0, sb.indexOf("*"));
                if (sb.indexOf("*") + 3 > sb.length()) {
                    sb = sb.substring(sb.indexOf("*"), sb.length());
                    tokenlist.add(s1);
                } else {
                    sb = sb.substring(sb.indexOf("*") + 1, sb.length());

                    if (-1 != sb.indexOf("*")) {
                        String s2 = s1+"*" + sb.substring(0, sb.indexOf("*")) + "*";
                        sb = sb.substring(sb.indexOf("*") + 1, sb.length());
                        if (s2.contains("@"))
                            parseAtSegments(s2,tokenlist);
                        else {
                            tokenlist.add(s2);
                        }

                    }

                }
            } else if (sb.indexOf("*") == sb.lastIndexOf("*")) {//只剩一个*了
                String s1;

                if (sb.indexOf("*") >= 0 &&sb.length() >= sb.indexOf("*") + 3) {
                    s1 = sb.substring(0, sb.indexOf("*") + 3);
                    sb = sb.substring(sb.indexOf("*") + 3, sb.length());
                    tokenlist.add(s1);
                } else {
                    tokenlist.add(sb);
                }

            } else if (sb.indexOf("*") == 0) {
                // A leading '*' followed by more '*' always takes everything up to the last '*',
                // with no even/odd split: "*a*b*" stays whole.
                String s1 = sb.substring(sb.indexOf("*"), sb.lastIndexOf("*")) + "*";
                tokenlist.add(s1);
                if (sb.lastIndexOf("*") + 1 < sb.length())
                    sb = sb.substring(sb.lastIndexOf("*") + 1, sb.length());
                else
                    sb = "";

            }

            if (sb.contains("*") && sb.length() < 3) {
                tokenlist.add(sb);
                return tokenlist;
            }
        } else {
            tokenlist.add(sb);
            return tokenlist;
        }

        if (!TextCheckUtils.isBlank(sb)){
            char[] charList = sb.toCharArray();
            boolean isallat = true;
            if (charList != null && charList.length > 0) {
                for (char c :
                        charList) {
                    if (c != '*') {
                        isallat = false;
                        break;
                    }
                }
            }

            if (isallat) {
                tokenlist.add(sb);
                return tokenlist;
            }else {
                parseStarSegments(sb, tokenlist);
            }

        }else {
            return tokenlist;
        }
        return tokenlist;
    }

}
