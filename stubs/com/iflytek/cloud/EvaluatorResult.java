// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.EvaluatorResult (not served, native).
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
