/*
 * Wraps one received IM message, with danmu_message, giftResponse and partCoin all sharing the
 * payload type T.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * IM 收到的消息对象
 */
public class DanMuMessage<T> implements Serializable {
    private static final long serialVersionUID = -6454521196150267194L;

    public T danmu_message;

    public String unique_id;

    public T giftResponse;
    public T partCoin;

}
