// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluationParam (not served): the
// settings of an oral evaluation.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {

    public Context context;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public String sessionId;
    public int workMode;
    public int evalMode;
    public int fileType;
    public int serverType;
    public int storageMode;
    public int textMode;
    public double vadInterval;
    public String refText;
}
