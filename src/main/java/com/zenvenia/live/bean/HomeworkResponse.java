/*
 * Holds the outcome of a homework submission: a status, a coin award count with its check value, a
 * last-homework value, a type and a url. Getters turn null strings into empty ones, except getUrl,
 * which returns the stored value as is and can be null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class HomeworkResponse implements Serializable {

    private static final long serialVersionUID = -1728889299069801722L;

    /**
     * Stored as a string here, while HomeworkRequest keeps lastHomework as an int, so comparing
     * the two needs a conversion.
     */
    private String lastHomework;

    private String submitAddCoinCheck;

    /**
     * Primitive, so it reads as 0 when never set.
     */
    private int submitAddCoinCount;

    private String submitStatus;

    private String type;

    private String url;

    public String getLastHomework() {
        return lastHomework == null ? "" : lastHomework;
    }

    public String getSubmitAddCoinCheck() {
        return submitAddCoinCheck == null ? "" : submitAddCoinCheck;
    }

    public int getSubmitAddCoinCount() {
        return submitAddCoinCount;
    }

    public String getSubmitStatus() {
        return submitStatus == null ? "" : submitStatus;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl() {
        return url;
    }

    public void setLastHomework(String lastHomework) {
        this.lastHomework = lastHomework;
    }

    public void setSubmitAddCoinCheck(String submitAddCoinCheck) {
        this.submitAddCoinCheck = submitAddCoinCheck;
    }

    public void setSubmitAddCoinCount(int submitAddCoinCount) {
        this.submitAddCoinCount = submitAddCoinCount;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the raw fields, so unset strings show as null even though the getters would return
     * empty strings.
     */
    @Override
    public String toString() {
        return "HomeworkResponse{" +
                "submitStatus='" + submitStatus + '\'' +
                ", submitAddCoinCount=" + submitAddCoinCount +
                ", submitAddCoinCheck='" + submitAddCoinCheck + '\'' +
                ", lastHomework='" + lastHomework + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
