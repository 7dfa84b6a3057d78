/*
 * Serializable holder for a single latest value. With no setter it is filled only through
 * deserialization or reflection, and it reads null until then.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ImgResourceConfig implements Serializable {

    private static final long serialVersionUID = -388832491537424065L;

    private String latest;

    public String getLatest() {
        return latest;
    }

    @Override
    public String toString() {
        return "ImgResourceConfig{" +
                "latest='" + latest + '\'' +
                '}';
    }
}
