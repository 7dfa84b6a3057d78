/*
 * Splits an answer template into a list of tokens. parseInputTokens is the entry point: it treats
 * "[?]" as an input slot, adding the literal token "input", and passes the text before and after
 * it to parseSegments. parseSegments splits on "#" and routes each piece to parseAtSegments or
 * parseStarSegments. Those two cut @...@ or *...* spans into single tokens, with the text between
 * spans as separate tokens, and call each other and themselves on what is left. Every parser
 * appends to the list passed in and returns that same list.
 */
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
    public static List<String> parseSegments(String input, List<String> list) {
        // split drops the "#" and removes trailing empty pieces but keeps leading ones, so "#a"
        // adds an empty token before "a".
        if (input.contains("#")) {
            String[] array = input.split("#");
            for (String s:array) {

                // A piece holding both @ and * goes to parseAtSegments, which passes starred
                // prefixes on to parseStarSegments.
                if (s.contains("@"))
                    parseAtSegments(s,list);
                else if (s.contains("*"))
                    parseStarSegments(s,list);
                else
                    list.add(s);
            }
        } else {
            if (input.contains("@"))
                parseAtSegments(input,list);
            else if (input.contains("*"))
                parseStarSegments(input,list);
            else
                list.add(input);
        }
        return list;
    }

    /**
     * Example: "ab[?]cd" gives "ab", "input", "cd"; "[?]xy" gives "input", "xy"; "ab[?]" gives
     * "ab", "input"; "[?]" alone gives just "input".
     */
    public static ArrayList<String> parseInputTokens(String inputStr) {
        ArrayList<String> list = new ArrayList<String>();

        // Input equal to this string resource becomes one token without parsing; "@@" and "**"
        // give an empty list.
        if (ResourceUtils.getString(R.string.answer_secret).equals(inputStr)){
            list.add(inputStr);
        }

        else if("@@".equals(inputStr)){

        }
        else if("**".equals(inputStr)){

        } else {
            if (!TextUtils.isEmpty(inputStr)) {
                // Only the first "[" and first "]" are used, so a second "[?]" stays as plain text
                // in the part after them.
                if (inputStr.contains("[?]")) {

                    if (TextUtils.isEmpty(inputStr.substring(0, inputStr.indexOf("[")))) {
                        list.add("input");
                    } else {
                        parseSegments(inputStr.substring(0, inputStr.indexOf("[")), list);
                    }

                    if (TextUtils.isEmpty(inputStr.substring(inputStr.indexOf("]") + 1, inputStr.length()))) {
                        if (!"[?]".equals(inputStr))
                            list.add("input");
                    } else {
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
     * Tests every start position, so overlapping matches count: "@@@" holds "@@" twice. An empty
     * target matches source length plus one times.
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
    public static List<String> parseAtSegments(String input, List<String> tokenlist) {
        // Each pass cuts one piece from the front and, if the rest is neither blank nor all @,
        // parses the rest again. Example: "ab@cd@ef" adds "ab" and "@cd@", then recurses on "ef",
        // which has no @ and is added unchanged.
        if (input.contains("@")) {

            if (input.indexOf("@") >= 1) {
                String s1 = input.substring(0, input.indexOf("@"));
                // When fewer than two characters follow the first @, no pair is formed; the @ and
                // its tail are kept for the checks below.
                if (input.indexOf("@") + 3 > input.length()) {
                    input = input.substring(input.indexOf("@"), input.length());
                    if (s1.contains("*"))
                        parseStarSegments(s1,tokenlist);
                    else
                        tokenlist.add(s1);
                } else {
                    input = input.substring(input.indexOf("@") + 1, input.length());

                    if (-1 != input.indexOf("@")) {
                        String s2 = "@" + input.substring(0, input.indexOf("@")) + "@";
                        input = input.substring(input.indexOf("@") + 1, input.length());
                        if (s1.contains("*"))
                            parseStarSegments(s1,tokenlist);
                        else {
                            Logger.error("s1==" + s1);
                            tokenlist.add(s1);
                        }
                        tokenlist.add(s2);
                    } else {
                        // With no closing @, the @ is put back so the rest is parsed again as text
                        // starting with @.
                        input = "@" + input;
                        if (s1.contains("*"))
                            parseStarSegments(s1,tokenlist);
                        else
                            tokenlist.add(s1);
                    }

                }
            } else if (input.indexOf("@") == input.lastIndexOf("@")) {//只剩一个@了
                String s1;

                // A single @ at index 0 takes itself and the next two characters as one token:
                // "@ab123" gives "@ab" and leaves "123". Shorter input is added whole.
                if (input.indexOf("@") >= 0 &&input.length() >= input.indexOf("@") + 3) {
                    s1 = input.substring(0, input.indexOf("@") + 3);
                    input = input.substring(input.indexOf("@") + 3, input.length());
                    tokenlist.add(s1);
                } else {
                    tokenlist.add(input);
                }

            } else if (input.indexOf("@") == 0) {
                // With an even count, the first pair is taken: "@a@b@c@" gives "@a@" and leaves
                // "b@c@". With an odd count, everything from the first to the last @ is one token:
                // "@a@b@x" gives "@a@b@" and leaves "x".
                int count = countOccurrences(input, "@");//统计有几个@
                if (count % 2 == 0) {
                    char[] charList = input.toCharArray();
                    if (charList != null && charList.length > 0) {
                        StringBuffer sb1 = new StringBuffer();
                        for (int i = 0; i < charList.length; i++) {
                            char c = charList[i];
                            if (c == '@') {
                                if (sb1.toString().contains("@")) {
                                    String s1 = sb1.append(c).toString();
                                    tokenlist.add(s1);
                                    input = input.substring(s1.length(), input.length());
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
                    String s1 = input.substring(input.indexOf("@"), input.lastIndexOf("@")) + "@";
                    tokenlist.add(s1);
                    if (input.lastIndexOf("@") + 1 < input.length())
                        input = input.substring(input.lastIndexOf("@") + 1, input.length());
                    else
                        input = "";
                }
            }

            // A short leftover that still holds an @, such as "@" or "@x", is added whole and ends
            // the parse.
            if (input.contains("@") && input.length() < 3) {
                tokenlist.add(input);
                return tokenlist;
            }
        } else {
            tokenlist.add(input);
            return tokenlist;
        }

        // A blank leftover ends the parse. A leftover with * goes to parseStarSegments, one made
        // only of @ is added whole, and anything else is parsed again here.
        if (!TextCheckUtils.isBlank(input)){
            if (input.contains("*")){
                parseStarSegments(input,tokenlist);
            }else {
                char[] charList = input.toCharArray();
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
                    tokenlist.add(input);
                    return tokenlist;
                }else {
                    parseAtSegments(input, tokenlist);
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

    public static List<String> parseStarSegments(String input, List<String> tokenlist) {
        // Follows parseAtSegments for * spans, with one difference: text before the first * is
        // joined to the following *...* span as one token. For example, "ab*cd*ef" adds "ab*cd*",
        // then on recursion "ef".
        if (input.contains("*")) {

            if (input.indexOf("*") >= 1) {
                String s1 = input.substring(0, input.indexOf("*"));
                if (input.indexOf("*") + 3 > input.length()) {
                    input = input.substring(input.indexOf("*"), input.length());
                    tokenlist.add(s1);
                } else {
                    input = input.substring(input.indexOf("*") + 1, input.length());

                    // With no closing *, nothing is added here; only the text after the * goes on
                    // to the checks below, so "ab*cd" ends up adding just "cd".
                    if (-1 != input.indexOf("*")) {
                        String s2 = s1+"*" + input.substring(0, input.indexOf("*")) + "*";
                        input = input.substring(input.indexOf("*") + 1, input.length());
                        // A joined span holding @ is passed to parseAtSegments, which splits it on
                        // @.
                        if (s2.contains("@"))
                            parseAtSegments(s2,tokenlist);
                        else {
                            tokenlist.add(s2);
                        }

                    }

                }
            } else if (input.indexOf("*") == input.lastIndexOf("*")) {//只剩一个*了
                String s1;

                // Single * at index 0: it and the next two characters form one token, as in
                // parseAtSegments.
                if (input.indexOf("*") >= 0 &&input.length() >= input.indexOf("*") + 3) {
                    s1 = input.substring(0, input.indexOf("*") + 3);
                    input = input.substring(input.indexOf("*") + 3, input.length());
                    tokenlist.add(s1);
                } else {
                    tokenlist.add(input);
                }

            } else if (input.indexOf("*") == 0) {
                // Two or more * with the first at index 0: everything up to the last * is one
                // token whatever the count, so "*a*b*c" gives "*a*b*" and leaves "c".
                String s1 = input.substring(input.indexOf("*"), input.lastIndexOf("*")) + "*";
                tokenlist.add(s1);
                if (input.lastIndexOf("*") + 1 < input.length())
                    input = input.substring(input.lastIndexOf("*") + 1, input.length());
                else
                    input = "";

            }

            if (input.contains("*") && input.length() < 3) {
                tokenlist.add(input);
                return tokenlist;
            }
        } else {
            tokenlist.add(input);
            return tokenlist;
        }

        // A blank leftover stops the parse, an all-* leftover is added whole, and anything else
        // recurses.
        if (!TextCheckUtils.isBlank(input)){
            char[] charList = input.toCharArray();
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
                tokenlist.add(input);
                return tokenlist;
            }else {
                parseStarSegments(input, tokenlist);
            }

        }else {
            return tokenlist;
        }
        return tokenlist;
    }

}
