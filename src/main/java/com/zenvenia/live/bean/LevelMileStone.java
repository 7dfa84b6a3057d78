/*
 * Describes one level with its min and max bounds and a text label. All four are stored as
 * strings, so callers must parse the bounds before comparing them, and since the accessors return
 * fields unchanged, each may be null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class LevelMileStone implements Serializable {
    private static final long serialVersionUID = 7076453893575254853L;
    private String level;
    private String max;
    private String min;
    private String text;

    public String getLevel() {
        return level;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getText() {
        return text;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setText(String text) {
        this.text = text;
    }
}
