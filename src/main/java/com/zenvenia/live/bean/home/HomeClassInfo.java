/*
 * Package-private holder of two int ids and a name, usable only from this package.
 */
package com.zenvenia.live.bean.home;

class HomeClassInfo {

    private int classId;
    private int smallClassId;
    private String smallClassName;

    public int getClassId() {
        return classId;
    }

    public int getSmallClassId() {
        return smallClassId;
    }

    /**
     * A null name reads back as "", while both ids read 0 when never set.
     */
    public String getSmallClassName() {
        if(null==smallClassName) return "";
        return smallClassName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setSmallClassId(int smallClassId) {
        this.smallClassId = smallClassId;
    }

    public void setSmallClassName(String smallClassName) {
        this.smallClassName = smallClassName;
    }

}
