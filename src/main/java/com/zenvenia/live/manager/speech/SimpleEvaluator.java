/*
 * Records without scoring: duration updates go straight to the callback's onResult. A recording
 * error becomes onError on the final attempt and a microphone prompt otherwise.
 */
package com.zenvenia.live.manager.speech;

import com.zenvenia.live.recording.RecordException;

public class SimpleEvaluator extends BaseEvaluator {

    public SimpleEvaluator(String fileName) {
        super(fileName);
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onResult(progress);
        }
    }

    @Override
    public void onRecordFinish(RecordException error) {
        if (callback != null) {
            if (callback.isFinalAttempt()) {
                String exception = "";
                if (error != null) {
                    exception = error.describe();
                }
                callback.onError("倒计时结束，录音失败:" + exception);
            } else {
                if (error == null) {
                    callback.onMicError("麦克风还不能用，快去调试吧~", "AudioRecordError == null");
                } else {
                    // Only codes 1 and 2 are reported; any other error code on a non-final attempt
                    // leaves the callback without a call.
                    if (error.getErrorCode() == 1) {
                        callback.onMicError("麦克风还不能用，快去调试吧~", error.describe());
                    } else if (error.getErrorCode() == 2) {
                        callback.onMicError("录音时间太短，重新试试", error.describe());
                    }
                }
            }
        }
    }

}
