/*
 * Serializable record of one coin entry: uuid, ts, icon type string and count, all public fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class SeiCoin implements Serializable {

    private static final long serialVersionUID = 4830873141685146415L;

    public String uuid;
    public long ts;
    public String type; //积分奖励图标类型

    public int count;
}
