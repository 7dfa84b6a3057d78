/*
 * Holds a single public field, the image path produced for an avatar.
 */
package com.zenvenia.live.bean;

public class AvatorResultData {
    public String imagePath;
}
