/*
 * Serializable payload for client statistics with public fields. type is preset, and uid is read
 * from UserInfo each time an instance is constructed, so later uid changes do not reach existing
 * instances.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于上传各类统计信息
 */
public class NewUploadMsg implements Serializable {
    private static final long serialVersionUID = 5696258261344595451L;

    public String type = "msg_client_data_statistics";
    public String uid = UserInfo.getInstance().getUid();
    public String lesson_id;
    public ArrayList<DataBehaviour> data_behaviour;
    public ArrayList<DataInteract> data_interact;
    public ArrayList<DataExcpevent> data_excpevent;
    public ArrayList<DataHttpApi> data_httpapi;
}
