/*
 * Serializable record of one question entry: uuid, ts, sid, numeric id and type, as plain public
 * fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SeiQa implements Serializable{
    private static final long serialVersionUID = -1250630187951228874L;

    public String uuid;
    public long ts;
    public String sid;
    public int id;
    public int type;
}
