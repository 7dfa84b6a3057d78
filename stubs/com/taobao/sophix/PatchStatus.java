// Stands in for the Aliyun Sophix hot-fix SDK's status codes (com.taobao.sophix.PatchStatus), which are not served.
package com.taobao.sophix;

public final class PatchStatus {
    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_LOAD_NO_NEW_PATCH = 6;
    public static final int CODE_LOAD_RELAUNCH = 12;

    private PatchStatus() {
    }
}
