/*
 * Describes a downloadable image zip by its version, path and name key. No setters exist, so the
 * fields can only be filled by the class itself, by deserialization or by reflection.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ImgResource implements Serializable {

    private static final long serialVersionUID = 8816746997388355118L;

    private String version;
    private String zipPath;
    private String zipNameKey;

    public String getVersion() {
        return version;
    }

    public String getZipNameKey() {
        return zipNameKey;
    }

    public String getZipPath() {
        return zipPath;
    }

    @Override
    public String toString() {
        return "ImgResource{" +
                "zipPath='" + zipPath + '\'' +
                ", zipNameKey='" + zipNameKey + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
