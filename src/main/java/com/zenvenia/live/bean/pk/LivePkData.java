/*
 * A display bean for a PK pairing a red side and a blue side, each with a name, an int score and a
 * message string. Every String getter returns "" for null, so views can show the values directly.
 * The scores default to 0.
 */
package com.zenvenia.live.bean.pk;

/**
 * pk成功实体类
 */
public class LivePkData {

    private String redName;//发起pk小班名字的红队
    private int redScore;//发起pk小班的实时积分红队
    private String blueName;//被发起pk小班名字的蓝队
    private int blueScore;//被发起pk小班的实时积分蓝队

    private String redMsg; //红队信息
    private String blueMsg;//蓝队信息

    public String getBlueMsg() {
        return blueMsg == null ? "" : blueMsg;
    }

    public String getBlueName() {
        return blueName == null ? "" : blueName;
    }

    /**
     * An int, so it reads 0 until setBlueScore is called; getRedScore behaves the same way.
     */
    public int getBlueScore() {
        return blueScore;
    }

    public String getRedMsg() {
        return redMsg == null ? "" : redMsg;
    }

    public String getRedName() {
        return redName == null ? "" : redName;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setBlueMsg(String blueMsg) {
        this.blueMsg = blueMsg;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public void setRedMsg(String redMsg) {
        this.redMsg = redMsg;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }
}
