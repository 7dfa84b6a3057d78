/*
 * Records a resource's file path, folder path and a time value; the file path getter returns ""
 * for null or empty, while the folder path may come back null.
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WebResData implements Serializable {
    private static final long serialVersionUID = -6441958059405869755L;
    private long time;
    private String filePath;
    private String folderPath;

    public String getFilePath() {
        return TextUtils.isEmpty(this.filePath) ? "" : this.filePath;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public long getTime() {
        return this.time;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The parameter is named id but is stored as the folder path.
     */
    public void setFolderPath(String id) {
        this.folderPath = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toString() {
        return "WebResData{" +
                "time=" + time +
                ", filePath='" + filePath + '\'' +
                ", folderPath='" + folderPath + '\'' +
                '}';
    }
}
