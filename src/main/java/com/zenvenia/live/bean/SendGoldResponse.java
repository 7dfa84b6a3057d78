/*
 * Holds the result of a coin send as four strings: receive id, type, coin amount and description.
 * Unlike most beans here, its getters return the stored values unchanged, so any of them may be
 * null.
 */
package com.zenvenia.live.bean;

public class SendGoldResponse {

    private String recv_unique_id;
    private String type;
    private String coin;
    private String desc;

    /**
     * The coin amount is kept as a String, so callers must parse it before doing arithmetic.
     */
    public String getCoin() {
        return coin;
    }

    public String getDesc() {
        return desc;
    }

    public String getRecv_unique_id() {
        return recv_unique_id;
    }

    public String getType() {
        return type;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The label begins with a lower-case "s", which differs from the class name. Output that
        // is searched by name must match this exact text.
        return "sendGoldResponse{" +
                "recv_unique_id='" + recv_unique_id + '\'' +
                ", type='" + type + '\'' +
                ", coin='" + coin + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
