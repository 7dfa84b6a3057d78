/*
 * Carries a student id and a device id; toString prints both in single quotes, with null shown as
 * null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class StuKick implements Serializable {
    private static final long serialVersionUID = -2706503848103101089L;
    public String student_id;
    public String deviceid;

    @Override
    public String toString() {
        return "StuKick{" +
                "student_id='" + student_id + '\'' +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }
}
