/*
 * Records the spoken answer to a file and turns recorder events into calls on the two abstract
 * hooks and on the caller's callback. startRecording builds the file config and starts the shared
 * recorder with recordListener. Each duration update is stored in progress and then passed to
 * onProgress, a recorder error goes to onRecordFinish, and volume goes straight to the callback.
 * Subclasses read recorder to find the saved file, so startRecording must run before any
 * evaluation uses it.
 */
package com.zenvenia.live.manager.speech;

import app.log.Logger;
import android.content.Context;
import android.text.TextUtils;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.Voice;
import com.zenvenia.live.recording.AudioRecorder;
import com.zenvenia.live.recording.RecordCallback;
import com.zenvenia.live.recording.RecordConfig;
import com.zenvenia.live.recording.RecordException;

import java.io.File;

/**
 * 评测
 */
public abstract class BaseEvaluator {

    protected String language = "zh_cn";
    protected String fileName;
    /**
     * Replaced on every startRecording call and null before the first one, so a subclass reading
     * its file path needs a recording started first.
     */
    protected RecordConfig recorder;

    protected EvaluatorCallback callback;

    protected int progress = 0;

    public BaseEvaluator(String fileName) {
        this.fileName = fileName;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Keeps language non-empty: null or an empty string falls back to zh_cn.
     */
    public void setLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            this.language = language;
        } else {
            this.language = "zh_cn";
        }
        // Logs the argument as passed, so an empty input logs blank even though the field became
        // zh_cn.
        Logger.debug("语种    " + language);
    }


    public void setCallback(EvaluatorCallback callback) {
        this.callback = callback;
    }

    public interface EvaluatorCallback {

        void onMicError(String msg, String log);

        boolean isFinalAttempt();

        void onEvaluated(Voice voice, int duration, String result);

        void onError(String message);

        void onResult(int duration);

        void onVolumeChanged(int volume, byte[] data);
    }

    public void startRecording() {
        //每次重新录音要重置时间
        progress = 0;
        // The trailing separator joins the app's external audio_question directory with fileName
        // to form the recording path.
        recorder = new RecordConfig(LiveApp.sInstance.getExternalFilesDir("audio_question") + File.separator, fileName);
        AudioRecorder.getInstance().startRecording(recorder, recordListener);
    }

    public void stopRecording() {
        AudioRecorder.getInstance().stopRecording();
    }

    public void setTask(String category, String refText) {
    }

    public void release() {
    }

    public String getEngine() {
        return "";
    }

    public void init(Context context) {
    }

    /**
     * Callback is read when each event arrives, not when the listener is built, so setCallback may
     * come after construction.
     */
    RecordCallback recordListener = new RecordCallback() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (callback != null) {
                callback.onVolumeChanged(volume, data);
            }
        }

        @Override
        public void onFileSaved(String filePath) {
            Logger.debug("录音 " + filePath);
        }

        @Override
        public void onError(RecordException error) {
            onRecordFinish(error);
        }

        @Override
        public void onDurationChanged(int duration) {
            // Stored before onProgress so a subclass reporting a result from that hook sends the
            // latest duration.
            progress = duration;
            onProgress(duration);
        }
    };

    public abstract void onProgress(int duration);

    public abstract void onRecordFinish(RecordException error);

}
