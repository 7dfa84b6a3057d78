/*
 * Serializable record tying a small class's id and name to its class id, all as public strings.
 */
package com.zenvenia.live.bean;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private static final long serialVersionUID = -4410664494750822011L;

    public String small_class_id; // 小班 id
    public String small_class_name; // 小班名称
    public String class_id; // 大班代码
}
