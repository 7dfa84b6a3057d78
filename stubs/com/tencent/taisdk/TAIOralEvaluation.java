// Stand-in for the Tencent TAI SDK's com.tencent.taisdk.TAIOralEvaluation (not served, cloud
// service): scores the sent 16-bit PCM against the reference text from how much of it is voiced,
// how evenly, and how loud, and answers through the listener on the main thread.
package com.tencent.taisdk;

import android.os.Handler;
import android.os.Looper;

public class TAIOralEvaluation {

    private static final int OK = 0;
    private static final int ERROR_PARAM = 1;
    private static final int FRAME_SAMPLES = 320;
    private static final int VOICED_RMS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TAIOralEvaluationListener listener;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    /**
     * Only refText, serverType (0 is taken as English) and the audio are read here; the
     * credentials, modes, seqId and bEnd are ignored, so each call is scored on its own packet,
     * whereas the SDK uses the credentials to call Tencent's cloud service and streams packets by
     * seqId until bEnd.
     */
    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data, TAIOralEvaluationCallback callback) {
        if (param == null || data == null || param.refText == null || param.refText.isEmpty()) {
            if (callback != null) {
                callback.onResult(new TAIError(ERROR_PARAM, "参数错误"));
            }
            return;
        }
        if (callback != null) {
            callback.onResult(new TAIError(OK, "ok"));
        }
        final TAIOralEvaluationListener current = listener;
        new Thread(() -> {
            byte[] audio = data.audio == null ? new byte[0] : data.audio;
            TAIOralEvaluationRet ret = audio.length < 2 ? null : score(audio, param.refText, param.serverType == 0);
            handler.post(() -> {
                if (current == null) {
                    return;
                }
                if (ret == null) {
                    current.onEvaluationData(data, null, new TAIError(ERROR_PARAM, "音频数据为空"));
                } else {
                    current.onEvaluationData(data, ret, null);
                }
            });
        }, "TAIOralEvaluation").start();
    }

    private static TAIOralEvaluationRet score(byte[] audio, String refText, boolean english) {
        int offset = audio.length >= 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F' ? 44 : 0;
        int frames = (audio.length - offset) / 2 / FRAME_SAMPLES;
        int voiced = 0;
        int first = -1;
        int last = -1;
        double voicedRms = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                int at = offset + (f * FRAME_SAMPLES + i) * 2;
                int sample = (short) ((audio[at] & 0xff) | (audio[at + 1] << 8));
                sum += (double) sample * sample;
            }
            double rms = Math.sqrt(sum / FRAME_SAMPLES);
            if (rms > VOICED_RMS) {
                voiced++;
                voicedRms += rms;
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        int units = english ? refText.trim().split("[^A-Za-z']+").length : refText.replaceAll("[\\s\\p{Punct}\\p{IsPunctuation}]", "").length();
        double expectedFrames = Math.max(1, units) * (english ? 22.5 : 15);
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        if (voiced > 0) {
            ret.pronCompletion = Math.min(1, voiced / (0.6 * expectedFrames));
            ret.pronFluency = (double) voiced / (last - first + 1);
            double dbfs = 20 * Math.log10(voicedRms / voiced / 32768);
            ret.pronAccuracy = 100 * Math.max(0, Math.min(1, (dbfs + 50) / 35));
        }
        ret.suggestedScore = 0.4 * ret.pronAccuracy + 30 * ret.pronFluency + 30 * ret.pronCompletion;
        return ret;
    }
}
