/*
 * Holds the result of a coin gift call: a numeric code, a message, a coin total, two unique ids
 * and a server time. isGivingSuccess and isLackCoin each test one code value, 1 and -1
 * respectively. Any other value, including the default 0 of a code that was never set, makes both
 * return false.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * code	1-表示成功，-1-表示金币不足
 */
public class GivingCoinGiftResponse implements Serializable {

    private static final long serialVersionUID = -1463519875841837785L;
    private int code;
    private String msg;
    private String coinTotal;
    private String recv_unique_id;
    private String sendUniqueId;
    private long srv_time;

    public int getCode() {
        return code;
    }

    /**
     * Turns both null and an empty string into an empty string, so callers can show or concatenate
     * the total without a null check.
     */
    public String getCoinTotal() {
        return TextUtils.isEmpty(coinTotal) ? "" : coinTotal;
    }

    public String getMsg() {
        return msg;
    }

    public String getRecv_unique_id() {
        return recv_unique_id;
    }

    public String getSendUniqueId() {
        return sendUniqueId;
    }

    public long getSrv_time() {
        return srv_time;
    }

    public boolean isGivingSuccess() {
        return code == 1;
    }

    public boolean isLackCoin() {
        return code == -1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCoinTotal(String coinTotal) {
        this.coinTotal = coinTotal;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setSendUniqueId(String sendUniqueId) {
        this.sendUniqueId = sendUniqueId;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }
}
