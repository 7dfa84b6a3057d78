// Stand-in for the Tencent TAI SDK's MP3 encoder com.tencent.taisdkinner.TAISimpleLame (not served,
// native LAME): its methods are native, as in the SDK, and live in the library "lamemp3" that the
// caller loads; the stand-in's library (lamemp3.c beside this file, built by build/native.sh) does
// not compress: encode writes the left channel as 16-bit little-endian PCM and flush has nothing left
// to write, so the "MP3" file holds plain PCM.
package com.tencent.taisdkinner;

public class TAISimpleLame {

    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);
}
