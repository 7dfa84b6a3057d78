/*
 * Holds the token, channel id, numeric user id and extra user data needed to join a real-time
 * channel. The string getters return "" in place of null. The user id can also be set from a
 * string, which is parsed with a fallback to 0.
 */
package com.zenvenia.live.bean;

public class RtcChannelData {

    private String token;
    private String channelId;
    private int userId;
    private String userExtra;

    /**
     * This getter, and the token and userExtra getters, return "" for null, so callers need no
     * null checks.
     */
    public String getChannelId() {
        return (null == channelId) ? "" : channelId;
    }

    public String getToken() {
        return (null == token) ? "" : token;
    }

    public String getUserExtra() {
        return (null == userExtra) ? "" : userExtra;
    }

    public int getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserExtra(String userExtra) {
        this.userExtra = userExtra;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Parses the string as a decimal int. Null, non-numeric or out-of-range input all become 0;
     * for example, "123" gives 123, "abc" gives 0 and "2147483648" gives 0.
     */
    public void setUserId(final String userId) {
        int id;
        try {
            id = Integer.parseInt(userId);
        } catch (Exception e) {
            id = 0;
        }
        this.userId = id;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset token or channel shows as "null", not "".
        return "RtcChannelData{" +
                "token='" + token + '\'' +
                ", channelId='" + channelId + '\'' +
                ", userId=" + userId +
                ", userExtra='" + userExtra + '\'' +
                '}';
    }
}
