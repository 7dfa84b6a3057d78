/*
 * Thin static wrappers forward encode, flush and init to TAISimpleLame; the static block loads the
 * native lamemp3 library when the class is first used. AudioRecorder calls init in prepare before
 * any encode or flush.
 */
package com.zenvenia.live.recording;

import com.tencent.taisdkinner.TAISimpleLame;

public class Mp3Encoder {

    static {
        System.loadLibrary("lamemp3");
    }

    public static int encode(
            short[] buffer_l,
            short[] buffer_r,
            int samples,
            byte[] mp3buf) {
        return TAISimpleLame.encode(buffer_l, buffer_r, samples, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        return TAISimpleLame.flush(mp3buf);
    }

    public static void init(int inSampleRate, int outChannel,
                            int outSampleRate, int outBitrate, int quality) {
        TAISimpleLame.init(inSampleRate, outChannel, outSampleRate, outBitrate, quality);
    }

}
