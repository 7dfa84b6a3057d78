// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluationCallback (not served):
// tells whether a request was accepted.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
