/*
 * Serializable record of the award flag, the badge itself and a list of students, all as public
 * fields.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeUserData implements Serializable {
    private static final long serialVersionUID = 7672299107127873089L;
    public int awarded; //是否获得
    public ArrayList<StudentList> students_list;
    public BadgeList badge;
}
