/*
 * Character and regex checks on strings: whether they contain a digit, a slash, or a '|' followed
 * later by a '/'. The regex checks return false for null or empty input.
 */
package com.ixnobex.baselibrary.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringPatternUtils {
	
	/**
	 * 是否包含数字
	 *
	 * @param input
	 * @return
	 */
	public static boolean containsDigit(String input) {
		// A null input throws here. Character.isDigit also accepts non-ASCII digits.
		char[] chars = input.toCharArray(); // 将字符串转换成字符数组。
		for (int i = 0; i < chars.length; i++) { // 使用循环和判断来找出字符串中的字符是否含有数字
			if (Character.isDigit(chars[i])) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsPipeThenSlash(String text) {
		if (!TextUtils.isEmpty(text)) {
			// The lookahead makes a match start at a '|', then .* reaches a later '/'. So "a|b/c"
			// is true, while "a/b|c" and "|\n/" are false, because '.' skips line breaks.
			Pattern pattern = Pattern.compile("(?=[|]).*[/]");
			Matcher matcher = pattern.matcher(text);
			return matcher.find();
		}
		return false;
	}
	
	public static boolean containsSlash(String text) {
		if (!TextUtils.isEmpty(text)) {
			Pattern pattern = Pattern.compile("[/]");
			Matcher matcher = pattern.matcher(text);
			return matcher.find();
		}
		return false;
	}
}
