// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.util.VolumeUtil (not served): the
// volume (0-30) of 16-bit little-endian PCM.
package com.iflytek.cloud.util;

public class VolumeUtil {

    public static int computeVolume(byte[] data, int length) {
        int bytes = Math.min(length, data.length) & ~1;
        if (bytes <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < bytes; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double meanSquare = sum / (bytes / 2);
        if (meanSquare < 1) {
            return 0;
        }
        int volume = (int) (10 * Math.log10(meanSquare) / 3);
        return Math.max(0, Math.min(30, volume));
    }
}
