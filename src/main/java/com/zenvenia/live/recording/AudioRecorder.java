/*
 * Records microphone audio on a background thread, either to an MP3 file encoded frame by frame or
 * to a PCM buffer that is saved and converted through FileUtil once recording ends. One shared
 * instance tracks a volatile state that both the caller and the worker thread change.
 * startRecording moves IDLE to PREPARE and starts RecordThread, and the thread moves PREPARE to
 * RECORDING under the recorder's lock. stopRecording ends the loop by setting STOP, or, when
 * stopped too early, IDLE through postError. Every callback is posted to the main looper, so
 * RecordCallback methods run on the UI thread after the state change that caused them.
 */
package com.zenvenia.live.recording;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.MemoryFile;

import com.iflytek.cloud.msc.util.FileUtil;
import com.iflytek.cloud.util.VolumeUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音管理类
 *
 */

public class AudioRecorder {

    //单例持有者
    private static class InstanceHolder {

        /**
         * Created when getInstance first loads the holder class; class initialization builds
         * exactly one instance.
         */
        private final static AudioRecorder instance = new AudioRecorder();
    }

    /**
     * 返回单例的Recorder
     */
    public static AudioRecorder getInstance() {
        return InstanceHolder.instance;
    }

    private RecordConfig config;
    private RecordCallback callback;
    /**
     * Volatile because RecordThread polls it in its read loop while stopRecording and the post
     * methods change it from other threads. Only IDLE allows a new recording.
     */
    private volatile RecordState state = RecordState.IDLE;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startRecording, not when capture begins, so the 1000 ms minimum in stopRecording
     * includes preparation time.
     */
    private long startTime = 0;

    private AudioRecorder() {
    }


    private void notifyVolume(int volume,byte[] data){
        callback.onVolumeChanged(volume,data);
    }

    private void notifyError(RecordException exception){
        callback.onError(exception);
    }

    private void notifyFileSaved(String msg){
        callback.onFileSaved(msg);
    }

    /**
     * Converts a byte count to whole seconds by dividing by 32000 and rounding, with a floor of
     * one. For example, 96000 bytes give 3, and 10000 bytes round to 0 and are reported as 1.
     */
    private void notifyDuration(long dataSize){
        int duration = Math.round(dataSize / 32000.0F);
        duration = duration == 0 ? 1 : duration;
        callback.onDurationChanged(duration);
    }

    private void postVolume(final int volume, final byte[] data) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyVolume(volume, data);
            }
        });
    }

    /**
     * Resets state to IDLE before checking for a callback, so an error always frees the recorder
     * for the next start and makes a running read loop exit without saving.
     */
    private void postError(final RecordException exception) {
        state = RecordState.IDLE;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyError(exception);
            }
        });
    }

    /**
     * Delivers each progress message through onFileSaved.
     */
    private void postLog(final String msg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFileSaved(msg);
            }
        });
    }

    /**
     * Like postError, this frees the recorder by setting IDLE first; dataSize is in bytes.
     */
    private void postStop(final long dataSize) {
        state = RecordState.IDLE;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDuration(dataSize);
            }
        });
    }

    /**
     * Packs 16-bit samples little-endian, low byte first: 0x1234 becomes 0x34, 0x12, and -1
     * becomes 0xFF, 0xFF. Each call makes a new array, so posted volume data is not overwritten by
     * later reads.
     */
    private byte[] toBytes(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            bytes[i * 2] = (byte) data[i];
            bytes[i * 2 + 1] = (byte) (data[i] >> 8);
        }
        return bytes;
    }


    /**
     * 当前状态
     */
    public enum RecordState {
        IDLE, //空闲中
        PREPARE,  //准备录音
        RECORDING,  //录音中
        STOP  //停止状态
    }


    /**
     * Callback and config are stored before the state check, so even a rejected call replaces
     * them. A recorder that is not IDLE rejects the call with code 1 on the main thread. Otherwise
     * a failure in prepare is reported through postError, which returns the state to IDLE; on
     * success the thread starts and this method returns at once.
     */
    public void startRecording(RecordConfig config, RecordCallback callback) {
        this.callback = callback;
        this.config = config;
        if (state != RecordState.IDLE) {
            final RecordException exception = new RecordException(1, "startRecord state != RecordState.IDLE");
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(exception);
                    }
                });
            }
            return;
        }
        startTime = System.currentTimeMillis();
        state = RecordState.PREPARE;
        postLog("开始录音 " + this.config.toString());
        postLog("filename " + this.config.getFilePath());
        postLog("temName " + this.config.getTempName());
        RecordThread recordThread = new RecordThread();
        try {
            recordThread.prepare();
            recordThread.start();
        } catch (RecordException e) {
            postError(e);
            return;
        }
    }

    /**
     * Synchronized on the recorder, the same lock RecordThread holds while it checks for IDLE and
     * switches to RECORDING, so a stop cannot land between that check and the switch. A stop in
     * PREPARE, or within 1000 ms of startRecording, reports code 2 and sets IDLE, and the worker
     * then releases everything without saving. A later stop sets STOP and the worker saves. In
     * IDLE or STOP this does nothing.
     */
    public synchronized void stopRecording() {
        if (state == RecordState.PREPARE) {
            RecordException exception = new RecordException(2);
            postError(exception);
        } else if (state == RecordState.RECORDING) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1000) {
                state = RecordState.STOP;
            } else {
                RecordException exception = new RecordException(2);
                postError(exception);
            }
        }
    }


    /***************************************************************/
    /*****************    录音线程   *******************************/
    /***************************************************************/

    private class RecordThread extends Thread {

        /**
         * Set by the loop's catch blocks and checked after cleanup to choose between postStop and
         * postError.
         */
        private RecordException error;
        /**
         * Size in bytes from AudioRecord.getMinBufferSize; both loops size their read buffer from
         * it.
         */
        private int minBufferSize;
        private AudioRecord audioRecord;
        //mp3转换
        private byte[] buffer;
        private FileOutputStream outputStream;
        private MemoryFile memoryFile = null;
        /**
         * In the PCM path this byte count is also the write offset into memoryFile.
         */
        private long recordedBytes = 0;
        /**
         * Capacity of the in-memory PCM buffer, read from config when the thread object is built;
         * at 16000 Hz it is 16000*2*60 + 1920000 = 3840000 bytes. A PCM recording that outgrows it
         * makes writeBytes throw, ending with code 1.
         */
        private int memoryFileSize = (config.getSampleRate() * 2
                * 60) + 1920000;


        /**
         * Runs on the caller's thread before start. A failure releases the AudioRecord it created
         * and throws code 1, and IllegalArgumentException from invalid audio parameters becomes
         * the same code. For MP3 it also opens the output file, sizes the encode buffer and
         * initializes the encoder, so all are ready before the loop.
         */
        public void prepare() throws RecordException {
            minBufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(),
                    config.getChannelConfig(),
                    config.getEncodingConfig());
            postLog("minBufferSize " + minBufferSize);
            try {
                audioRecord = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC,
                        config.getSampleRate(),
                        config.getChannelConfig(),
                        config.getEncodingConfig(),
                        minBufferSize);
                postLog("构建 audioRecord " + audioRecord.getState());
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    throw new RecordException(1,
                            "麦克风不可用 AudioRecord创建失败");
                }
                if (RecordConfig.AudioFormat.MP3 == config.getFormat() ) {
                    FileUtil.deleteFile(config.getFilePath());
                    FileUtil.makeDir(config.getFilePath());
                    try {
                        outputStream = new FileOutputStream(config.getFilePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        audioRecord.release();
                        throw new RecordException(1, "录音文件创建失败 " + e.getMessage());
                    }
                    //mp3转码用的缓冲区: 7200 + 1.25 * 缓冲字节数
                    buffer = new byte[(int) (7200 + (minBufferSize * 2 * 1.25))];
                    // Mp3格式配置
                    Mp3Encoder.init(config.getSampleRate(), config.getChannelCount(), config.getSampleRate(), config.getBitRate(), 7);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                throw new RecordException(1,
                        "麦克风不可用 AudioRecord创建失败 " + e.getMessage());
            }
        }


        @Override
        public void run() {
            super.run();
            // Any format other than MP3 uses the PCM path.
            if (RecordConfig.AudioFormat.MP3 == config.getFormat() ) {
                recordMp3();
            }else{
                recordPcm();
            }
        }

        /**
         * The field is nulled after closing, so a second call does nothing.
         */
        private void closeOutputStream() {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
        }

        private void recordMp3(){
            // Under the recorder's lock, a stop that already reset the state to IDLE during
            // preparation is seen here. The thread then releases the microphone and file without
            // recording.
            synchronized (AudioRecorder.this) {
                if(state == RecordState.IDLE){
                    postLog("准备中被打断");
                    audioRecord.release();
                    closeOutputStream();
                    return;
                }
                postLog("开始录制 Pcm");
                //修改录音状态为-》正在录音
                state = RecordState.RECORDING;
            }
            try {
                //开始录音
                audioRecord.startRecording();
                // Sized in shorts from a byte count, so each read asks for up to twice the minimum
                // buffer in bytes; read returns a sample count.
                short[] buffer = new short[minBufferSize];
                //循环读取数据，写到输出流中
                while (state == RecordState.RECORDING) {
                    int end = audioRecord.read(buffer, 0, buffer.length);
                    if (end > 0) {
                        if (minBufferSize != 0) {
                            // The same samples are passed as both left and right input, and only
                            // the returned number of encoded bytes is written.
                            int encodedSize = Mp3Encoder.encode(buffer, buffer, end, this.buffer);
                            outputStream.write(this.buffer, 0, encodedSize);
                            // Counts samples, not bytes; postStop doubles it.
                            recordedBytes += end;
                        }
                        byte[] data = toBytes(buffer);
                        int volume = VolumeUtil.computeVolume(data, end);
                        postVolume(volume, data);
                    } else if (end < 0) {
                        throw new RecordException(1,
                                "麦克风不可用 buffer读取失败");
                    }
                }
                //录音停止  调用 stop()
                audioRecord.stop();

                // IDLE here means stopRecording or postError has already reported the outcome, so
                // the thread returns without saving. The finally block still releases resources,
                // and nothing else is posted.
                if (state == RecordState.IDLE) {
                    postLog("小于500毫秒");
                    return;
                } else {
                    //录音结束，保存录音文件
                    postLog("保存文件");
                    // flush puts the encoder's remaining frames into the buffer. The stream is
                    // closed here only when data came back; closeOutputStream in finally covers
                    // the other case.
                    int flushResult = Mp3Encoder.flush(this.buffer);
                    if (flushResult > 0) {
                        outputStream.write(this.buffer, 0, flushResult);
                        outputStream.close();
                    }
                }
            }catch (RecordException e){
                error = e;
            } catch (Exception e) {
                error = new RecordException(1,
                        "录音失败" + e.getMessage());
            } finally {
                //释放，不管有错还是没错，都要释放
                audioRecord.release();
                closeOutputStream();
            }

            if (error == null) {
                // Converts the sample count to bytes of 16-bit audio before the duration is
                // computed: 160000 samples become 320000 bytes, reported as 10 seconds.
                postStop(recordedBytes * 2);
            } else {
                postError(error);
            }

        }

        /**
         * Follows the same locking, state and cleanup rules as recordMp3, but gathers raw bytes in
         * a MemoryFile. They are written to the file path only after the loop ends, and
         * FileUtil.formatPcm then converts them for the configured extension.
         */
        private void recordPcm() {
            synchronized (AudioRecorder.this) {
                if(state == RecordState.IDLE){
                    postLog("准备中被打断");
                    audioRecord.release();
                    return;
                }
                postLog("开始录制 Pcm");
                //修改录音状态为-》正在录音
                state = RecordState.RECORDING;
            }
            try {
                //开始录音
                audioRecord.startRecording();
                byte[] buffer = new byte[minBufferSize];
                //循环读取数据，写到输出流中
                while (state == RecordState.RECORDING) {
                    int end = audioRecord.read(buffer, 0, buffer.length);
                    if (end > 0) {
                        if (minBufferSize != 0) {
                            // Created on the first non-empty read. allowPurging(false) keeps the
                            // system from discarding its pages while recording.
                            if (null == memoryFile) {
                                memoryFile = new MemoryFile(config.getTempName(), memoryFileSize);
                                memoryFile.allowPurging(false);
                            }
                            memoryFile.writeBytes(buffer, 0, (int) recordedBytes, end);
                            recordedBytes += end;
                        }
                        int volume = VolumeUtil.computeVolume(buffer, end);
                        // The read buffer is reused on every pass, so a copy is posted to the main
                        // thread.
                        postVolume(volume, buffer.clone());
                    } else if (end < 0) {
                        throw new RecordException(1,
                                "麦克风不可用 buffer读取失败");
                    }
                }
                //录音停止  调用 stop()
                audioRecord.stop();

                if (state == RecordState.IDLE) {
                    postLog("小于500毫秒");
                    return;
                } else {
                    //录音结束，保存录音文件
                    postLog("保存文件");
                    // Failure in either step becomes code 1 through the catch below.
                    if (FileUtil.saveFile(memoryFile,recordedBytes, config.getFilePath())) {
                        if(!FileUtil.formatPcm(
                                        config.getFormat().getExtension(),
                                        config.getFilePath(),
                                        config.getSampleRate())){
                            throw new RecordException(1, "pcm 转 wav 失败");
                        }
                    } else {
                        throw new RecordException(1, "录音文件保存失败");
                    }
                }

            } catch (RecordException e) {
                error = e;
            } catch (Exception e) {
                error = new RecordException(1,
                        "录音失败" + e.getMessage());
            } finally {
                //释放，不管有错还是没错，都要释放
                audioRecord.release();
                // Errors closing the memory file are only logged, so they do not replace the
                // result already chosen.
                try {
                    if (null != memoryFile) {
                        memoryFile.close();
                        memoryFile = null;
                    }
                } catch (Exception e) {
                    postLog(e.getMessage());
                }
            }

            if (error == null) {
                // recordedBytes is already a byte count here, unlike in the MP3 path.
                postStop(recordedBytes);
            } else {
                postError(error);
            }
        }
    }

}
