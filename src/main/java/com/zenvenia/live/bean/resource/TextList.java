/*
 * A serializable text entry with an id, text content and an image URL. Only the image getter
 * replaces null with "".
 */
package com.zenvenia.live.bean.resource;

import java.io.Serializable;

public class TextList implements Serializable {
    private static final long serialVersionUID = 8384046662140466526L;
    private String textId;    //文本id
    private String text;  //文本内容
    private String imageUrl;  //文本图片url

    /**
     * The accessor pair is named imgUrl but reads and writes the imageUrl field, so code that maps
     * by field name sees imageUrl while getter and setter names say imgUrl.
     */
    public String getImgUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextId() {
        return textId;
    }

    public void setImgUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }
}
