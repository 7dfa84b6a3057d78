// Stands in for the Aliyun Sophix hot-fix SDK's load callback (com.taobao.sophix.listener.PatchLoadStatusListener), which is not served.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
