/*
 * Lists a package's resources as public fields: an all_json string, string arrays named audio,
 * img_list, js, asset_zip and kejian_sound, a zip string and a list of GameInfo.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ZipData implements Serializable {

    private static final long serialVersionUID = 8240220741119401308L;

    public String all_json;

    public String[] audio;

    public String[] img_list;
    public String[] js;
    public String[] asset_zip;
    public String[] kejian_sound;
    public String zip;
    public List<GameInfo> aids_list;

    /**
     * Arrays.toString prints array contents rather than an identity hash, and prints "null" for a
     * missing array.
     */
    public String toString() {
        return "ZipData{" +
                "img_list=" + Arrays.toString(this.img_list) +
                ", zip='" + this.zip + '\'' +
                ", all_json='" + this.all_json + '\'' +
                ", js=" + Arrays.toString(this.js) +
                ", audio=" + Arrays.toString(this.audio) +
                ", asset_zip=" + Arrays.toString(this.asset_zip) +
                ", kejian_sound=" + Arrays.toString(this.kejian_sound) +
                ", aids_list=" + this.aids_list +
                '}';
    }
}
