/*
 * Serializable holder for a single public long, srv_time, defaulting to 0.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SysTime implements Serializable {
    private static final long serialVersionUID = 648620926551138277L;
    public long srv_time;
}
