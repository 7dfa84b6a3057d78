// Stand-in for the Tencent TAI SDK's MP3 encoder com.tencent.taisdkinner.TAISimpleLame (not served,
// native LAME): it does not compress; encode writes the left channel as 16-bit little-endian PCM
// and flush has nothing left to write, so the "MP3" file holds plain PCM.
package com.tencent.taisdkinner;

public class TAISimpleLame {

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int count = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < count; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return count * 2;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }
}
