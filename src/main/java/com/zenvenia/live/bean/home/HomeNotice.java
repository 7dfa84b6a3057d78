/*
 * Holds one notice: its id, title, content, notice type, show type, and a button's text and
 * target. Every getter except getId maps null to "", so id is the one field callers must
 * null-check.
 */
package com.zenvenia.live.bean.home;

public class HomeNotice {
    private String btnText; // 按钮文字
    private String btnUrl;  // 按钮跳转

    private String content;  // 内容

    private String id;  //id

    private String noticeType; // 公告类型

    private String showType; // 展示类型

    private String title; //标题
    /**
     * Like the other text getters, returns "" for an unset value so the text can be shown without
     * a null check; the field itself keeps null.
     */
    public String getBtnText() {
        if(null==btnText){
            return "";
        }
        return btnText;
    }

    public String getBtnUrl() {
        if(null==btnUrl){
            return "";
        }
        return btnUrl;
    }

    public String getContent() {
        if(null==content){
            return "";
        }
        return content;
    }

    /**
     * Unlike the other getters, returns null when no id has been set.
     */
    public String getId() {
        return id;
    }

    public String getNoticeType() {
        if(null==noticeType){
            return "";
        }
        return noticeType;
    }

    public String getShowType() {
        if(null==showType){
            return "";
        }
        return showType;
    }

    public String getTitle() {
        if(null==title){
            return "";
        }
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
