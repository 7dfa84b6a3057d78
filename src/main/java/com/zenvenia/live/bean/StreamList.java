/*
 * Groups child stream URLs under a name, type and status, and summarizes the children in one pass.
 */
package com.zenvenia.live.bean;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamList implements Serializable {
    private static final long serialVersionUID = 693728111944306382L;
    private int status;
    private String name;
    private String type;
    private ArrayList<StreamListUrl> videoUrlList;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public ArrayList<StreamListUrl> getVideoUrlList() {
        return videoUrlList;
    }

    /**
     * Scans every child with no early exit: the first value is true if any child has status 1, the
     * second if any child's type is "ai". Children [status 0 type "ai", status 1 type "flv"] give
     * (true, true), and a null or empty list gives (false, false).
     */
    public Pair<Boolean,Boolean> isChildCanUseAndIsHasAi(){
        boolean isUse = false;
        boolean isHasAi = false;
        if (videoUrlList != null && !videoUrlList.isEmpty()){
            for (StreamListUrl u : videoUrlList) {
                if (u.getStatus() == 1) {
                    isUse = true;
                }
                if ("ai".equals(u.getType())){
                    isHasAi = true;
                }
            }
        }
        return Pair.create(isUse,isHasAi);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrlList(ArrayList<StreamListUrl> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }
}
