/*
 * Pairs a playback speed value with its display name; both fields are public and set by the
 * constructor.
 */
package com.zenvenia.live.bean;

public class VodSpeedTag {

    public VodSpeedTag(float speed, String speedName) {
        this.speed = speed;
        this.speedName = speedName;
    }

    public String toString() {
        return "VodSpeedTag{" +
                "speed=" + speed +
                ", speedName='" + speedName + '\'' +
                '}';
    }

    public float speed;
    public String speedName;
}
