/*
 * A serializable bean for a PK response. It holds the local team score and the adversary's score,
 * the adversary's small-class id and name, the shared identifiers and a list of LivePkLeadingData
 * entries. The getters for leading, recv_unique_id, student_id and sub_type replace null with an
 * empty value. The other getters return whatever was set, including null.
 */
package com.zenvenia.live.bean.pk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * pk开始响应数据
 */
public class LivePKResponseData implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes;
     * changing this value makes those older serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6772442817450150533L;
    private String class_id;
    /**
     * A primitive int, so an absent score reads as 0 and is indistinguishable from a real score of
     * zero; team_score below behaves the same way.
     */
    private int adversary_score;
    private String adversary_small_id;
    private String adversary_small_name;
    private String lesson_id;
    private String teacher_id;
    private String recv_unique_id;
    private String student_id;
    private String sub_type;

    /**
     * Entries are LivePkLeadingData items; may stay null until setLeading is called.
     */
    private List<LivePkLeadingData> leading;
    private long srv_time;

    private int team_score;

    public int getAdversary_score() {
        return adversary_score;
    }

    public String getAdversary_small_id() {
        return adversary_small_id;
    }

    public String getAdversary_small_name() {
        return adversary_small_name;
    }

    public String getClass_id() {
        return class_id;
    }

    /**
     * When leading is null, every call builds a new empty ArrayList that is not stored in the
     * field, so items added to it are lost; call setLeading to attach a list that persists.
     */
    public List<LivePkLeadingData> getLeading() {
        return leading == null ? new ArrayList<>() : leading;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    /**
     * Null is mapped to "", so an unset value and an explicitly empty one look the same to
     * callers.
     */
    public String getRecv_unique_id() {
        return recv_unique_id == null ? "" : recv_unique_id;
    }

    public long getSrv_time() {
        return srv_time;
    }

    public String getStudent_id() {
        return student_id == null ? "" : student_id;
    }

    public String getSub_type() {
        return sub_type == null ? "" : sub_type;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public int getTeam_score() {
        return team_score;
    }

    public void setAdversary_score(int adversary_score) {
        this.adversary_score = adversary_score;
    }

    public void setAdversary_small_id(String adversary_small_id) {
        this.adversary_small_id = adversary_small_id;
    }

    public void setAdversary_small_name(String adversary_small_name) {
        this.adversary_small_name = adversary_small_name;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setLeading(List<LivePkLeadingData> leading) {
        this.leading = leading;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setRecv_unique_id(String recv_unique_id) {
        this.recv_unique_id = recv_unique_id;
    }

    public void setSrv_time(long srv_time) {
        this.srv_time = srv_time;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTeam_score(int team_score) {
        this.team_score = team_score;
    }
}
