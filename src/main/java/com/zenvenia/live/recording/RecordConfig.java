/*
 * Holds where a recording is written and the audio parameters used to record it. Only the format
 * can be changed after construction. Channel, encoding and sample rate are fixed values.
 * getFilePath joins the directory, the file name and the current format's extension.
 */
package com.zenvenia.live.recording;

import java.io.File;

/**
 * Where and how AudioRecorder records: 16 kHz mono 16-bit PCM, saved as WAV unless another format
 * is set. The file name is given without extension; the format adds it.
 */
public class RecordConfig {

    public enum AudioFormat {
        WAV(".wav"),
        MP3(".mp3"),
        PCM(".pcm");

        private final String extension;

        AudioFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private final String directory;
    private final String fileName;
    private AudioFormat format = AudioFormat.WAV;
    private int sampleRate = 16000;
    private int bitRate = 32;

    public RecordConfig(String directory, String fileName) {
        // A null directory becomes empty, so getFilePath yields a bare name with no directory
        // part.
        this.directory = directory == null ? "" : directory;
        this.fileName = fileName;
    }

    public void setFormat(AudioFormat format) {
        // The extension follows the format at the time getFilePath is called, so a change here
        // renames the output path.
        this.format = format;
    }

    public AudioFormat getFormat() {
        return format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelConfig() {
        return android.media.AudioFormat.CHANNEL_IN_MONO;
    }

    public int getChannelCount() {
        return 1;
    }

    public int getEncodingConfig() {
        return android.media.AudioFormat.ENCODING_PCM_16BIT;
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getFilePath() {
        // A separator is added only when one is missing: "/sdcard/rec" or "/sdcard/rec/" with name
        // "a" and WAV both give "/sdcard/rec/a.wav".
        String dir = directory.isEmpty() || directory.endsWith(File.separator) ? directory : directory + File.separator;
        return dir + fileName + format.getExtension();
    }

    public String getTempName() {
        // The prefix is added but no extension.
        return "record_" + fileName;
    }

    @Override
    public String toString() {
        return "RecordConfig{format=" + format + ", sampleRate=" + sampleRate + ", path=" + getFilePath() + '}';
    }
}
