/*
 * Serializable holder for a coin count and an integer check flag, with plain getters, setters and
 * a logging toString.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class AddCoinData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2099846097668430091L;
    private int coinCount;
    private int isCheck;

    public int getCoinCount() {
        return coinCount;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String toString() {
        return "AddCoinData{" +
                "coinCount=" + coinCount +
                ", isCheck=" + isCheck +
                '}';
    }
}
