/*
 * Serializable statistics payload holding a preset type, lesson id, uid and four data lists.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadMsg implements Serializable {
    private static final long serialVersionUID = 6727023227983526421L;

    public String type = "msg_client_data_statistics";

    public String lesson_id;
    /**
     * Read from UserInfo.getInstance() when the object is constructed, so a later change there
     * does not update this field.
     */
    public String uid = UserInfo.getInstance().getUid();
    public ArrayList<DataHttpApi> data_httpapi;//接口性能
    public ArrayList<DataBehaviour> data_behaviour;//用户行为
    public ArrayList<DataExcpevent> data_excpevent;//异常事件

    public ArrayList<DataInteract> data_interact;//互动
}
