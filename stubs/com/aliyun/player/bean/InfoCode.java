// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.InfoCode (not served): the info
// events the stand-in player reports.
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition(1),
    CurrentPosition(2);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
