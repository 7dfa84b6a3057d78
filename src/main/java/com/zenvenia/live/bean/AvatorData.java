/*
 * Avatar entry with an image name, URL and a string check flag. isChecked turns the flag into a
 * boolean.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class AvatorData {
    public String image_name;
    public String avatar_url;
    public String is_check;

    /**
     * True only when is_check is the string "1". Values such as "0" or "true" report false.
     */
    public boolean isChecked() {
        return TextCheckUtils.equalsNullSafe(is_check,"1");
    }
}
