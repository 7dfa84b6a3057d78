/*
 * Serializable holder for a single flag returned with a login verification code; the accessors
 * only read and write it.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

/**
 * @功能描述 : 登陆验证码返回信息
 */
public class LoginVerifyCodeData implements Serializable{
    private static final long serialVersionUID = -3613730825110922640L;
    private boolean isVoice;

    public boolean isIsVoice() {
        return isVoice;
    }

    public void setIsVoice(boolean voice) {
        isVoice = voice;
    }
}
