/*
 * Computes lowercase hexadecimal MD5 digests, either directly or through a memo cache whose keys
 * and values are weakly referenced strings. md5Cached scans the cache for the input, falls back to
 * toMd5Hex, and stores the result. md5 is a separate path that formats the digest its own way and
 * returns an empty string for empty input.
 */
package com.ixnobex.baselibrary.utils;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Md5Utils {
    /**
     * WeakReference compares by identity, so a map lookup cannot find an equal string and
     * md5Cached scans the entries instead. Entries whose strings were collected stay in the map
     * until a later scan drops them.
     */
    public static final HashMap<WeakReference<String>, WeakReference<String>> cache = new HashMap<>();

    /**
     * 带缓存的 MD5
     *
     * @param input 待计算字符串
     * @return MD5 十六进制串
     */
    public static final String md5Cached(String input) {
        String md5Value = null;
        WeakReference<String> mapKey = null;
        WeakReference<String> mapValue = null;
        Iterator<Map.Entry<WeakReference<String>, WeakReference<String>>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<WeakReference<String>, WeakReference<String>> entry = it.next();
            String key = entry.getKey().get();
            // Removing entries whose key was collected keeps dead references from piling up in the
            // map.
            if (key == null) {
                it.remove();
            } else if (mapKey == null && key.equals(input)) {
                mapKey = entry.getKey();
                mapValue = entry.getValue();
            }
        }
        // The digest may have been collected while its key still lives; it is then recomputed and
        // stored under the same key reference, so no second entry is made.
        if (mapValue != null) md5Value = mapValue.get();
        if (md5Value != null) return md5Value;
        // getBytes uses the platform default charset.
        md5Value  = toMd5Hex(input.getBytes());
        cache.put(mapKey != null ? mapKey : new WeakReference<>(input), new WeakReference<>(md5Value));
        return md5Value;
    }
    /**
     * 计算 MD5 十六进制串
     *
     * @param bytes 待计算字节
     * @return MD5 十六进制串，失败时为 null
     */
    public static final String toMd5Hex(byte[] bytes) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            // MD5 yields 16 bytes at two hex characters each, hence 32.
            char[] toDigits = new char[32];
            int j = 0;
            for (byte i : md.digest()) {
                // The byte is widened to a sign-extended int, and >>> 4 followed by & 0x0f keeps
                // the high nibble; byte 0xAB gives 'a' and then 'b'.
                toDigits[j++] = HEX_DIGITS[(i >>> 4) & 0x0f];
                toDigits[j++] = HEX_DIGITS[i & 0x0f];
            }
            return new String(toDigits);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取MD5值(须异常捕捉)
     *
     * @param strText 待计算内容
     * @return MD5 十六进制串，输入为空时为空串
     */
    public static String md5(String strText) throws NoSuchAlgorithmException {
        if (strText == null || TextUtils.isEmpty(strText)) {
            return "";
        }
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] bArry = messageDigest.digest(strText.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bArry.length; i++) {
            // The & 0xFF mask removes sign extension, so toHexString sees a value from 0 to 255.
            int xValue = bArry[i] & 0xFF;
            String xInHex = Integer.toHexString(xValue);
            // Values below 0x10 get a leading zero, so 0x0a becomes "0a"; every byte takes two
            // characters, and the output matches toMd5Hex.
            if (xInHex.length() < 2) stringBuilder.append(0);
            stringBuilder.append(xInHex);
        }
        return stringBuilder.toString();
    }
}
