/*
 * A serializable gift entry with an id, an image URL, a name and an int coin value. Every getter
 * returns the raw field, so strings are null until set.
 */
package com.zenvenia.live.bean.resource;

import java.io.Serializable;

public class GiftItem implements Serializable {
    private static final long serialVersionUID = -5760027233373252008L;
    private String giftId;    //礼物id
    private String imageUrl;  //礼物图片
    private String name;  //礼物名字
    /**
     * A primitive int, so a gift without a value reads as 0 coins.
     */
    private int coin;   //礼物价值

    public int getCoin() {
        return coin;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
