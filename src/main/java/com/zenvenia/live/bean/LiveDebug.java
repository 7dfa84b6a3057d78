/*
 * Carries one debug record of four strings, created through build and then freely changeable
 * through setters.
 */
package com.zenvenia.live.bean;

public class LiveDebug {
    private String type;
    private String debugType;
    private String content;
    private String state;

    /**
     * Private, so instances come only from build.
     */
    private LiveDebug(String debugType, String content, String state, String type) {
        this.debugType = debugType;
        this.content = content;
        this.state = state;
        this.type = type;
    }

    /**
     * Arguments come in the order debugType, content, state, type, which differs from the field
     * declaration order. Swapping two strings still compiles, so check call sites.
     */
    public static LiveDebug build(String debugType, String content, String state, String type) {
        return new LiveDebug(debugType, content, state, type);
    }

    public String getContent() {
        return content;
    }

    public String getDebugType() {
        return debugType;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDebugType(String debugType) {
        this.debugType = debugType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
