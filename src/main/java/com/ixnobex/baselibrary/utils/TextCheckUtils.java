package com.ixnobex.baselibrary.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCheckUtils {
	
	/**
	 * judge if a string contains or not chinese character
	 * @param s
	 * @return true if contains Chinese character, false otherwise.
	 */
	public static boolean containsChinese(String s){
		// Covers only the basic CJK ideograph range U+4E00 to U+9FA5, so punctuation and extension
		// blocks do not count. Null throws.
		Pattern pattern=Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher=pattern.matcher(s);
		return matcher.find();
	}
	
	public static boolean equalsNullSafe(String s1,String s2){
		if( s1==null ){
			return s2==null;
		}else{
			return s1.equals(s2);
		}
	}
	
	/**
	 * check is blank.
	 * @param cs
	 * @return return true if null or null.length()==0 or s.trim().length()==0
	 */
	public static boolean isBlank(CharSequence cs){
		// trim strips only characters up to U+0020, so a full-width space counts as content.
		if( cs==null || cs.toString().trim().length()==0 ){
			return true;
		}
		
		return false;
	}
	
	public static boolean isEmpty(CharSequence cs){
		return cs==null || cs.length()==0;
	}

}
