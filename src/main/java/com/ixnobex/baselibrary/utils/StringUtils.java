/*
 * Small string helpers for URLs, EditText content, and a basic phone number format check.
 */
package com.ixnobex.baselibrary.utils;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 字符串工具类
 */

public class StringUtils {
	public static String stripQueryString(String url) {
		// Whitespace-only input such as "  " also counts as blank and gives "".
		if (TextCheckUtils.isBlank(url)) {
			return "";
		}
		// Cuts at the first '?', so "a/b?x=1" gives "a/b".
		int index = url.indexOf("?");
		// 没有查询参数时原样返回
		return index < 0 ? url : url.substring(0, index);
	}

	public static String getLastPathSegment(String url) {
		// With no '/', lastIndexOf gives -1 and the whole string is returned. "a/b.png" gives
		// "b.png", and a trailing '/' gives "". A null url throws.
		return url.substring(url.lastIndexOf("/")+1,url.length());
	}
	
	public static String getTextWithoutSpaces(EditText et){
		if( null == et || null == et.getText() ){
			return "";
		}
		
		String text = et.getText().toString();
		
		StringBuilder sb = new StringBuilder();
		
		for( int ii = 0; ii < text.length(); ++ii ){
			char c = text.charAt(ii);
			
			// Only the ASCII space is removed, so tabs and other whitespace stay.
			if( ' ' != c ){
				sb.append(text.charAt(ii));
			}
		}
		
		return sb.toString();
	}
	
	public static boolean isValidPhoneNumber(String phoneNumber){
		// Requires at least 11 characters, a leading '1' and only ASCII digits. There is no upper
		// length limit, so a 12-digit "123456789012" passes.
		if( TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11 ){
			return false ;
		}else if( !phoneNumber.startsWith("1") ){
			return  false ; 
		}else if( !phoneNumber.matches("^\\d+$") ){
			return false ;
		}else{
			return true ;
		}
	}
}
