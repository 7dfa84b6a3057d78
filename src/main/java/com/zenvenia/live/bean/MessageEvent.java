/*
 * Generic carrier for the outcome of an operation. It holds a payload of type T, an error with its
 * code, message and reason, and flags for connection, login and polling state. There is no logic;
 * fields are set and read through plain accessors, so any combination of them can be present at
 * once.
 */
package com.zenvenia.live.bean;

/**
 * 事件分发实体
 */

public class MessageEvent<T> {
    private String message;
    private Exception error;
    private boolean remote;
    private int code;
    private String reason;
    /**
     * Typed by the event's parameter, so getResponse needs no cast. It stays null unless
     * setResponse is called.
     */
    private T response;
    private boolean isConnect;//标识长连接
    private boolean isLogin = false;//标识是否登录
    /**
     * Starts at -1 until setMethodType runs, whereas code starts at 0. The two defaults let
     * callers tell which one was never set.
     */
    private int methodType = -1;//请求错误时的错误类型
    private boolean openPoll = false;//长轮询标识

    public int getCode() {
        return code;
    }

    public Exception getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getMethodType() {
        return methodType;
    }

    public String getReason() {
        return reason;
    }

    public T getResponse() {
        return response;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isOpenPoll() {
        return openPoll;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public void setOpenPoll(boolean openPoll) {
        this.openPoll = openPoll;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setResponse(T response) {
        this.response = response;
    }

}
