/*
 * Models one public-chat message received over the socket, including gift messages, and makes it
 * Parcelable. Most getters turn null or empty into "" or an empty list. getIs_self, getPraise_uid,
 * getPre_text_title and getText_title return the raw field. getGiftUrl builds an image address
 * from baseUrl and imageUrl. build makes a partial copy for redisplay. The parcel write and read
 * must cover the same fifteen fields in the same order.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *公聊 UP消息(wss) 请求返回数据
 */
public class RespBulletBody implements Parcelable {

    /**
     * Android locates this CREATOR by name to rebuild a message from a Parcel through the
     * protected constructor.
     */
    public static final Creator<RespBulletBody> CREATOR = new Creator<RespBulletBody>() {
        public RespBulletBody createFromParcel(Parcel in) {
            return new RespBulletBody(in);
        }

        public RespBulletBody[] newArray(int size) {
            return new RespBulletBody[size];
        }
    };
    private String img;
    private String tag;
    private String text;
    private String id;
    private String type;//请求类型
    private String updateTime;
    private List<String> colorList;//颜色
    private String pre_text_title;//说明
    private String text_title;
    private String is_self;//用于判断是否是自己送的礼物，0->否 1->是
    private String praise_uid;
    private String baseUrl;
    private String giftId;
    private String imageUrl;
    private String text_img;
    /**
     * Copies only img, tag, text, id, type, updateTime, colorList and text_img. The title,
     * is_self, praise_uid, baseUrl, giftId and imageUrl fields stay null in the result. colorList
     * is the same list object, so edits through either instance show in both.
     */
    public static RespBulletBody build(RespBulletBody entry) {
        RespBulletBody r = new RespBulletBody();
        r.img = entry.img;
        r.tag = entry.tag;
        r.text = entry.text;
        r.id = entry.id;
        r.type = entry.type;
        r.updateTime = entry.updateTime;
        r.colorList = entry.colorList;
        r.text_img = entry.text_img;

        return r;
    }

    public String getBaseUrl() {
        return baseUrl == null ? "" : baseUrl;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored. Adding to it
     * does not change this object.
     */
    public List<String> getColorList() {
        return colorList == null ? new ArrayList<String>() : colorList;
    }

    public String getGiftId() {
        return giftId == null ? "" : giftId;
    }

    public String getGiftUrl() {
        String url = getBaseUrl();
        String postfix = getImageUrl();
        String s ="";
        // Accepts either slash direction as an existing separator before deciding whether to
        // insert File.separator.
        if ((!url.endsWith("\\")) && (!url.endsWith("/"))) {
            s = url + File.separator + postfix;
        } else {
            s = url + postfix;
        }
        return s;
    }


    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getImageUrl() {
        return (imageUrl == null) ? "" : imageUrl;
    }

    public String getImg() {
        return TextUtils.isEmpty(img) ? "" : img;
    }

    /**
     * Returns the raw value, which may be null. The field comment gives "1" as the value for the
     * user's own gift.
     */
    public String getIs_self() {
        return is_self;
    }

    public String getPraise_uid() {
        return praise_uid;
    }

    public String getPre_text_title() {
        return pre_text_title;
    }

    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public String getText() {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public String getText_img() {
        return (text_img == null) ? "" : text_img;
    }

    public String getText_title() {
        return text_title;
    }

    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public String getUpdateTime() {
        return TextUtils.isEmpty(updateTime) ? "" : updateTime;
    }


    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setColorList(List<String> colorList) {
        this.colorList = colorList;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }

    public void setPraise_uid(String praise_uid) {
        this.praise_uid = praise_uid;
    }

    public void setPre_text_title(String pre_text_title) {
        this.pre_text_title = pre_text_title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_img(String text_img) {
        this.text_img = text_img;
    }

    public void setText_title(String text_title) {
        this.text_title = text_title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "RespBulletBody{" +
                "img='" + img + '\'' +
                ", tag='" + tag + '\'' +
                ", text='" + text + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", colorList=" + colorList +
                ", pre_text_title='" + pre_text_title + '\'' +
                ", text_title='" + text_title + '\'' +
                ", is_self='" + is_self + '\'' +
                ", praise_uid='" + praise_uid + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", giftId='" + giftId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", text_img='" + text_img + '\'' +
                '}';
    }

    /**
     * 0 means the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in RespBulletBody(Parcel). Adding a field means
        // adding it at the same position in both methods.
        dest.writeString(this.img);
        dest.writeString(this.tag);
        dest.writeString(this.text);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.updateTime);
        // Paired with createStringArrayList when reading. A null list is written as a marker and
        // comes back as null, not as an empty list.
        dest.writeStringList(this.colorList);
        dest.writeString(this.pre_text_title);
        dest.writeString(this.text_title);
        dest.writeString(this.is_self);
        dest.writeString(this.praise_uid);
        dest.writeString(this.baseUrl);
        dest.writeString(this.giftId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.text_img);
    }

    /**
     * Used by build and by any code that fills a message through its setters.
     */
    public RespBulletBody() {
    }

    protected RespBulletBody(Parcel in) {
        this.img = in.readString();
        this.tag = in.readString();
        this.text = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.updateTime = in.readString();
        // Produces a new ArrayList, so a parcel round trip does not share the original list.
        this.colorList = in.createStringArrayList();
        this.pre_text_title = in.readString();
        this.text_title = in.readString();
        this.is_self = in.readString();
        this.praise_uid = in.readString();
        this.baseUrl = in.readString();
        this.giftId = in.readString();
        this.imageUrl = in.readString();
        this.text_img = in.readString();
    }


}
