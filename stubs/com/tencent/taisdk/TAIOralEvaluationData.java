// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluationData (not served): one
// packet of audio for an oral evaluation.
package com.tencent.taisdk;

public class TAIOralEvaluationData {

    public byte[] audio;
    public int seqId;
    public boolean bEnd;
}
