/*
 * Holds one multiple-choice option as a numeric key and a text value. Ordering compares only text
 * length, and getMaxOptionLength uses that ordering to find the longest option text.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @功能描述 : 选择题的选项
 */
public class Options implements Serializable, Comparable<Options> {

    private static final long serialVersionUID = -4866756335286525617L;
    /**
     * 选项 编号  1 2 等
     */
    public int key;
    /**
     * 选项内容
     */
    public String value;

    public Options() {
    }

    public Options(String value) {
        this.value = value;
    }

    public static int getMaxOptionLength(List<Options> options) {
        if (options == null || options.isEmpty()) {
            return 0;
        }
        // Picks the element with the longest value and returns its length. For example, values
        // "A", "abc" and null give 3.
        Options max = Collections.max(options);
        return max.value == null ? 0 : max.value.length();
    }

    @Override
    public int compareTo(Options options) {
        int length1 = this.value == null ? 0 : this.value.length();
        int length2 = (options == null || options.value == null) ? 0 : options.value.length();
        // A null value, or a null argument, counts as length 0, and the subtraction cannot
        // overflow because lengths are non-negative. Texts of equal length compare as 0 even when
        // they differ.
        return length1 - length2;
    }

    @Override
    public String toString() {
        return "Options{" +
                "key=" + key +
                ", value='" + value + '\'' +
                '}';
    }
}
