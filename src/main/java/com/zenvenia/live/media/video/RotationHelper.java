package com.zenvenia.live.media.video;

/**
 * Turns the accelerometer's x and y gravity into the device rotation in degrees: 0, 90, 180 or 270.
 */
class RotationHelper {

    static int computeRotation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 270 : 90;
        }
        return y > 0 ? 0 : 180;
    }
}
