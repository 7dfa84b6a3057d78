// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluationListener (not served).
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error);
}
