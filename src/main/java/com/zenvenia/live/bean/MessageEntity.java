/*
 * Represents one message record as strings, plus an int itemType that goes with the TYPE_NO_DATA
 * constant. Every string getter except getType turns null into an empty string. Read state lives
 * in status: setRead stores "1" and hasRead checks for that value, so the two must agree.
 */
package com.zenvenia.live.bean;

/**
 * 消息实体
 */

public class MessageEntity {

    private String createTime;
    private String title;
    private String avatar;
    private String messageId;
    private String status;
    private String content;
    private String type;

    /**
     * Marker value for itemType. A new instance starts with itemType 0, not this value, until
     * setItemType is called.
     */
    public final static int TYPE_NO_DATA = -1;
    private int itemType;

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public int getItemType() {
        return itemType;
    }

    public String getMessageId() {
        return messageId == null ? "" : messageId;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        // Unlike the other string getters, this one returns the stored value as is, so it can be
        // null.
        return type;
    }

    public boolean hasRead() {
        // Goes through getStatus, so a null status reads as unread instead of throwing. Any value
        // other than "1", such as "0" or "", also counts as unread.
        return "1".equalsIgnoreCase(getStatus());
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRead() {
        setStatus("1");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
