/*
 * Single-flag result bean; an unset status reads as false.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class IsRegister implements Serializable {

    private static final long serialVersionUID = -8179996274086879789L;

    /**
     * 是否注册
     */
    public boolean status;
}
