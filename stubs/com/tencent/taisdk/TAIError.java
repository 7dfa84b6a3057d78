// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIError (not served).
package com.tencent.taisdk;

public class TAIError {

    public int code;
    public String desc;

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
