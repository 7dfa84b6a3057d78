/*
 * Holds an image's name and path, plus an optional in-memory Bitmap.
 */
package com.zenvenia.live.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Img implements Serializable {

    private static final long serialVersionUID = -4366264803857380103L;

    private String imgName;
    private String imgPath;

    private Bitmap bitmap;

    /**
     * Marked deprecated, so calls draw a compiler warning; setBitmap is not deprecated, so the
     * field can still be filled.
     */
    @Deprecated
    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
