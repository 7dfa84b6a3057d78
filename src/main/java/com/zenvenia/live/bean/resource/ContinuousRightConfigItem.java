/*
 * A serializable configuration entry holding a barrage color string, a directory string, an int
 * level, a name and an int num. Apart from toString, every member is a plain accessor, and getters
 * return null for strings that were never set.
 */
package com.zenvenia.live.bean.resource;

import java.io.Serializable;

public class ContinuousRightConfigItem implements Serializable {

    private static final long serialVersionUID = -962931008884347733L;
    private String barrageColor;
    private String directory;
    private int level;
    private String name;
    private int num;

    public String getBarrageColor() {
        return barrageColor;
    }

    public String getDirectory() {
        return directory;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setBarrageColor(String barrageColor) {
        this.barrageColor = barrageColor;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Builds a log string that starts with the label "ContinuousRightConfigList{" and lists every
     * field. Null strings print as 'null' inside quotes, for example level=2, name='null', num=0
     * for an entry where only level was set.
     */
    @Override
    public String toString() {
        return "ContinuousRightConfigList{" +
                "barrageColor='" + barrageColor + '\'' +
                ", directory='" + directory + '\'' +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", num=" + num +
                '}';
    }
}
