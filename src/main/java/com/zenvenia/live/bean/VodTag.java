/*
 * Pairs a time value with a tag string in public fields; the fixed serialVersionUID keeps
 * serialized copies readable across compatible class changes.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class VodTag implements Serializable {

    private static final long serialVersionUID = -6138098109018773222L;

    public String toString() {
        return "VodTag{" +
                "time=" + time +
                ", tag='" + tag + '\'' +
                '}';
    }

    public int time;
    public String tag;
}
