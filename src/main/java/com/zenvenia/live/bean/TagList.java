/*
 * Holds a list of VodTag entries and a total_time string, with getters that never return null.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagList implements Serializable {
    private static final long serialVersionUID = -4049100707230224427L;
    public List<VodTag> tag_list;
    public String total_time;

    public TagList() {
    }

    public List<VodTag> getTag_list() {
        List<VodTag> tag_list = this.tag_list;
        // The empty list is new on each call and never stored, so items added to it are lost.
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }

        return tag_list;
    }

    public String getTotal_time() {
        String total_time = this.total_time;
        if (TextCheckUtils.isBlank(total_time)) {
            total_time = "";
        }

        return total_time;
    }
}
