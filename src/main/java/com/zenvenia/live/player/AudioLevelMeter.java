/*
 * Measures microphone loudness. start builds a fresh 44100 Hz, 16-bit AudioRecord and runs
 * recordLoop on BackgroundExecutor; the loop reads a buffer, reports its mean power in decibels to
 * the listener and waits about 100 ms before reading again. stop and release end the loop by
 * clearing recording or changing state. start and release also end it by replacing the recorder
 * field that the loop compares against.
 */
package com.zenvenia.live.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.async.BackgroundExecutor;
import base.common.app.callback.Callback;

/**
 * 录音音量大小检测
 */
public class AudioLevelMeter {
    /**
     * True only when the last AudioRecord construction threw.
     */
    private boolean initFailed = false;
    private final Object lock = new Object();
    private Callback<Double> listener;
    private volatile RecordState state;
    private volatile boolean recording;
    private int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private volatile AudioRecord recorder;

    private boolean isActive() {
        return state != RecordState.STATUS_RELEASE && state != RecordState.STATE_STOP;
    }

    private AudioRecord createRecorder() {
        try {
            initFailed = false;
            return new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (Exception e) {
            initFailed = true;
            return null;
        }
    }

    private AudioRecord getRecorder() {
        if (recorder == null)
            recorder = createRecorder();
        return recorder;
    }

    public AudioLevelMeter() {
        // Built eagerly so isInitFailed can be checked right after construction; start replaces
        // this instance.
        recorder = getRecorder();
    }

    private Runnable createRecordTask() {
        return () -> recordLoop();
    }

    private void recordLoop() {
        // Each pass compares this snapshot with the field, so the loop ends once start or release
        // swaps or nulls the recorder.
        AudioRecord rec = recorder;
        try {
            if (rec != null) {
                rec.startRecording();
                short[] buffer = new short[bufferSize];
                recording = true;
                while (recording && isActive() && rec == recorder) {
                    int bufferReadResult = rec.read(buffer, 0, bufferSize);
                    long sumLevel = 0L;
                    for (int i = 0; i < bufferReadResult; i++) {
                        sumLevel += (long) (buffer[i] * buffer[i]);
                    }
                    // Decibel value of the mean power: if every sample is 100, sumLevel / count =
                    // 10000 and 10 * log10 gives 40. It is delivered only when the read returned
                    // data.
                    double decibel = 10.0 * Math.log10((double) sumLevel / bufferReadResult);
                    if (bufferReadResult > 0 && listener != null)
                        listener.accept(decibel);
                    synchronized (lock) {
                        try {
                            // No code here calls notify on lock, so this acts as a pause of about
                            // 100 ms between reads.
                            lock.wait(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                rec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any error on the current recorder, this marks the meter released and frees it.
            if (rec == recorder)
                release();
        }
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    public void release() {
        stop();
        if (recorder != null) {
            try {
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                        recorder.stop();
                    recorder.release();
                }
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = RecordState.STATUS_RELEASE;
        }
    }

    public void setListener(Callback<Double> listener) {
        this.listener = listener;
    }

    public void start() {
        // recording becomes true only inside the loop after startRecording, so this skips a meter
        // that is already reading.
        if (recording)
            return;
        // Frees any previous recorder so each start works on a new instance.
        release();
        recorder = createRecorder();
        if (recorder == null) {
            return;
        }
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            return;
        }
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            return;
        }
        // STATE_START must be set before the task runs, because the STATE_STOP left by the release
        // above would make isActive end the loop immediately.
        state = RecordState.STATE_START;
        BackgroundExecutor.execute(createRecordTask());
    }

    public void stop() {
        recording = false;
        state = RecordState.STATE_STOP;
    }
}
