/*
 * Response of an answer ranking: the caller's own entry, a class summary, lists of student and
 * small-class rankings, and a base URL. The ranking fields are public and may be null, while the
 * two getters turn null into "".
 */
package com.zenvenia.live.bean;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class GetAnswerRankResp {
    /**
     * recv_unique_id : unique_id
     * my : {student_id:xx,avatar:"xx",nickname:用户名字}
     * myClass : {total_count:10（参与作答人数） correct_rate:0.9（正确率） avg_time:2.34（平均耗时）msg"""}
     * studentList : [{student_id:xx,avatar:"xx",nickname:用户名字,correct_rate:"",avg_time:"",rank:111},{student_id:xx,avatar:"xx",nickname:用户名字},correct_rate:"应该是 整数 ",avg_time:"",rank:222}]
     * smallClassList : [{small_class_id:"xxx",small_class_name:"小班1",correct_rate:"",avg_time:"",rank:111},{small_class_id:"xxx",small_class_name:"小班2",correct_rate:"",avg_time:"",rank:222}]
     * url : xxx
     */

    private String recv_unique_id;
    public StudentRanking my;
    public MyClassRanking myClass;
    public ArrayList<StudentListRanking> studentList;
    public ArrayList<ClassRanking> smallClassList;
    private String url;

    public String getRecv_unique_id() {
        return recv_unique_id == null ? "" : recv_unique_id;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : (url.endsWith("/") || url.endsWith("\\")) ? url : url + File.separator;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
