/*
 * A plain serializable model for the app update check. Its public fields use the server's
 * snake_case keys, and toString prints every field.
 */
package com.zenvenia.live.constant;

import java.io.Serializable;

/**
 * 文件描述：自动升级apk model
 */
public class ApkUpdate implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6512034666536498195L;

    /*****
     * 1. update 代表是否需要更新
     * 2. url 代表app下载地址
     * 3. desc_image 代表更新信息浮层背景图
     * 4. version 代表本次app版本号
     * 5. md5 代表该安装包的MD5效验值
     *
     * 1. type 代表本次更新类型
     * 2. sub_type 更新类型
     * 3. description 版本描述
     * 4. sub_description 版本更新提示描述
     * 5. is_show 强制更新标识
     */

    public boolean update;
    public String version;
    public String url;
    public String desc_image;
    public String md5;
    public String type;
    public String sub_type;
    public String description;
    public String sub_description;
    /**
     * is_show is an int, not a boolean like update, so its values must be compared as numbers.
     */
    public int is_show;

    @Override
    public String toString() {
        // Strings are printed quoted and the boolean and int are not, giving for example
        // update=true, version='x', is_show=0.
        return "ApkUpdate{" +
                "update=" + update +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", desc_image='" + desc_image + '\'' +
                ", md5='" + md5 + '\'' +
                ", type='" + type + '\'' +
                ", sub_type='" + sub_type + '\'' +
                ", description='" + description + '\'' +
                ", sub_description='" + sub_description + '\'' +
                ", is_show=" + is_show +
                '}';
    }
}
