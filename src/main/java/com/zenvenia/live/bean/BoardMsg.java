/*
 * Serializable pair of public strings holding a board message and its current time.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class BoardMsg implements Serializable {
    private static final long serialVersionUID = 1396930277057319283L;

    public String currentTime;
    public String boardMsg;

    public BoardMsg() {
    }

}
