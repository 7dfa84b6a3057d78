/*
 * Represents one message or lesson notification that can be passed between Android components as a
 * Parcelable. Every string getter turns null into an empty string, so display code and toString
 * never see null. writeToParcel and the protected Parcel constructor must handle the same fourteen
 * string fields in the same order, and CREATOR calls that constructor to rebuild instances.
 * itemType is a plain int that is kept out of the parcel.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息实体
 */

public class MessageItem implements Parcelable {

    private String type;
    private String message_id;
    /**
     * 0:未读 1:已读
     */
    private String status;
    private String param_id;
    private String create_time;
    private String title;
    private String content;

    public final static int TYPE_NO_DATA = -1;
    /**
     * Not written to the parcel, so an instance rebuilt through CREATOR always has itemType 0. Set
     * it again after unparceling if it matters.
     */
    private int itemType;

    private String teacher_id;
    private String teacher_avatar;
    private String srv_time;
    private String real_name;
    private String lesson_name;
    private String real_begin_time;
    private String comments;

    /**
     * Leaves every field null and itemType 0; the getters still return non-null strings.
     */
    public MessageItem() {
    }

    @Override
    public String toString() {
        // Built from the getters rather than the fields, so unset values appear empty instead of
        // as null. itemType is not included.
        return " type=" + getType() + "{ message_id=" + getMessage_id() + " status=" + getStatus() +
                " param_id=" + getParam_id() + " create_time=" + getCreate_time() +
                " title=" + getTitle() + " content=" + getContent() +
                " teacher_id=" + getTeacher_id() + " teacher_avatar=" + getTeacher_avatar()
                + " srv_time=" + getSrv_time()
                + " real_name=" + getReal_name()
                + " lesson_name=" + getLesson_name()
                + " real_begin_time=" + getReal_begin_time()
                + " comments=" + getComments() + " }";

    }

    public String getComments() {
        return comments == null ? "" : comments;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLesson_name() {
        return lesson_name == null ? "" : lesson_name;
    }

    public String getMessage_id() {
        return message_id == null ? "" : message_id;
    }

    public String getParam_id() {
        return param_id == null ? "" : param_id;
    }

    public String getReal_begin_time() {
        return real_begin_time == null ? "" : real_begin_time;
    }

    public String getReal_name() {
        return real_name == null ? "" : real_name;
    }

    public String getSrv_time() {
        return srv_time == null ? "" : srv_time;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTeacher_avatar() {
        return teacher_avatar == null ? "" : teacher_avatar;
    }

    public String getTeacher_id() {
        return teacher_id == null ? "" : teacher_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean hasRead() {
        // Case-insensitive match on "1". A null, empty or "0" status counts as unread.
        return "1".equalsIgnoreCase(getStatus());
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setParam_id(String param_id) {
        this.param_id = param_id;
    }

    public void setRead() {
        // Writes the same "1" that hasRead tests for.
        setStatus("1");
    }

    public void setReal_begin_time(String real_begin_time) {
        this.real_begin_time = real_begin_time;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSrv_time(String srv_time) {
        this.srv_time = srv_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Each writeString must line up with the
        // readString at the same position in the Parcel constructor, or fields shift into each
        // other when the object is rebuilt. Null strings are written as null and come back as
        // null.
        dest.writeString(this.type);
        dest.writeString(this.message_id);
        dest.writeString(this.status);
        dest.writeString(this.param_id);
        dest.writeString(this.create_time);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.teacher_id);
        dest.writeString(this.teacher_avatar);
        dest.writeString(this.srv_time);
        dest.writeString(this.real_name);
        dest.writeString(this.lesson_name);
        dest.writeString(this.real_begin_time);
        dest.writeString(this.comments);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Fields the sender left null stay null here,
     * and the getters then supply empty strings.
     */
    protected MessageItem(Parcel in) {
        this.type = in.readString();
        this.message_id = in.readString();
        this.status = in.readString();
        this.param_id = in.readString();
        this.create_time = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.teacher_id = in.readString();
        this.teacher_avatar = in.readString();
        this.srv_time = in.readString();
        this.real_name = in.readString();
        this.lesson_name = in.readString();
        this.real_begin_time = in.readString();
        this.comments = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an empty array
     * of the requested size.
     */
    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
