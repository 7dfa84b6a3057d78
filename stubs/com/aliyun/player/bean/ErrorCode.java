// Stand-in for the Aliyun player SDK's com.aliyun.player.bean.ErrorCode (not served): the one
// error the stand-in player can detect, a missing source.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_DATASOURCE_EMPTY(1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
