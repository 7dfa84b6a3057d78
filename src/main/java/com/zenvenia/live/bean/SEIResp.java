/*
 * Serializable envelope with uid, lid, a ts value and a SeiData payload.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SEIResp implements Serializable {

    private static final long serialVersionUID = 1756585761752377749L;
    public String uid;
    public String lid;
    public long ts;
    public SeiData data;
}
