/*
 * Pairs a file url with an array of sound strings. getFileUrl returns an empty string whenever the
 * library's blank check holds. getSound and setSound pass the array reference itself, so edits
 * made through it change the stored array.
 */
package com.zenvenia.live.bean;

import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;
import java.util.Arrays;

public class KejianSoundDto implements Serializable {


    private static final long serialVersionUID = -5657117374434598600L;

    private String fileUrl;

    private String[] sound;

    public String getFileUrl() {
        return TextCheckUtils.isBlank(fileUrl) ? "" : fileUrl;
    }

    public String[] getSound() {
        return sound;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSound(String[] sound) {
        this.sound = sound;
    }

    /**
     * Arrays.toString prints the elements, or null when no array is set.
     */
    @Override
    public String toString() {
        return "KejianSoundDto{" +
                "fileUrl='" + fileUrl + '\'' +
                ", sound=" + Arrays.toString(sound) +
                '}';
    }

}
