/*
 * Serializable container grouping SeiTask and SeiCoin lists with one SeiQa item. Any of the three
 * may be null.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeiData implements Serializable {
    private static final long serialVersionUID = 7294401856275169365L;

    public ArrayList<SeiTask> task;
    public ArrayList<SeiCoin> coin;
    public SeiQa qa;
}
