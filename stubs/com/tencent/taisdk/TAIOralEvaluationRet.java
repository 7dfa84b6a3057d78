// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluationRet (not served): the
// scores of an oral evaluation (accuracy and suggested score 0-100, fluency and completion 0-1).
package com.tencent.taisdk;

public class TAIOralEvaluationRet {

    public double pronAccuracy;
    public double pronFluency;
    public double pronCompletion;
    public double suggestedScore;
}
