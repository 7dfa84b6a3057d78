/*
 * Models a homework detail tree that moves through Android Parcels. At the top are a lesson index,
 * a list of BaseInfoList groups and image Comments. Each group holds HomeworkList entries, and
 * each entry holds HomeworkSubmitList submissions that carry their own Comments of Comment lists.
 * Every Parcelable level writes its fields in writeToParcel and reads them back in a protected
 * Parcel constructor reached through its CREATOR, and both sides must use the same order and types
 * or later fields are read from the wrong positions. HomeworkData is a separate holder, not
 * Parcelable, that pairs a HomeworkList list with one Comments.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeworkDetail implements Parcelable {

    private String lessonIndex;
    private ArrayList<BaseInfoList> baseInfoList;
    /**
     * Comments for the detail as a whole; they are parcelled with writeParcelable, so a null value
     * is still null after the round trip.
     */
    private Comments imgComments;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this object
     * and in any later parcel.
     */
    public ArrayList<BaseInfoList> getBaseInfoList() {
        return baseInfoList;
    }

    public Comments getImgComments() {
        return imgComments;
    }

    public String getLessonIndex() {
        return lessonIndex;
    }

    public void setBaseInfoList(ArrayList<BaseInfoList> baseInfoList) {
        this.baseInfoList = baseInfoList;
    }

    public void setImgComments(Comments imgComments) {
        this.imgComments = imgComments;
    }

    public void setLessonIndex(String lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public HomeworkDetail() {
    }

    @Override
    public String toString() {
        return "HomeworkDetail{" +
                "lessonIndex='" + lessonIndex + '\'' +
                ", baseInfoList=" + baseInfoList +
                ", imgComments=" + imgComments +
                '}';
    }

    /**
     * Its constructor stores both references as given, without copying, and nothing here writes it
     * to a Parcel.
     */
    public static class HomeworkData {

        private ArrayList<HomeworkList> homeworkList;
        private Comments comment;

        public HomeworkData(ArrayList<HomeworkList> homeworkList, Comments comment) {
            this.homeworkList = homeworkList;
            this.comment = comment;
        }

        public Comments getComment() {
            return comment;
        }

        public ArrayList<HomeworkList> getHomeworkList() {
            return homeworkList;
        }

        public void setComment(Comments comment) {
            this.comment = comment;
        }

        public void setHomeworkList(ArrayList<HomeworkList> homeworkList) {
            this.homeworkList = homeworkList;
        }

        @Override
        public String toString() {
            return "HomeworkData{" +
                    "homeworkList=" + homeworkList +
                    ", comment=" + comment +
                    '}';
        }
    }

    /**
     * One group in the detail, with a title, name and media type arrays, a type string and the
     * HomeworkList entries that belong to it.
     */
    public static class BaseInfoList implements Parcelable {

        private String title;
        private String[] name;
        private String type;
        private String[] mediaType;
        private ArrayList<HomeworkList> homeworkList;

        public String getTitle() {
            return title;
        }

        public String[] getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String[] getMediaType() {
            return mediaType;
        }

        public ArrayList<HomeworkList> getHomeworkList() {
            return homeworkList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String[] name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMediaType(String[] mediaType) {
            this.mediaType = mediaType;
        }

        public void setHomeworkList(ArrayList<HomeworkList> homeworkList) {
            this.homeworkList = homeworkList;
        }

        @Override
        public String toString() {
            return "BaseInfoList{" +
                    "title='" + title + '\'' +
                    ", name=" + Arrays.toString(name) +
                    ", type='" + type + '\'' +
                    ", mediaType=" + Arrays.toString(mediaType) +
                    ", homeworkList=" + homeworkList +
                    '}';
        }

        /**
         * Empty instance to be filled through setters; its arrays and list start as null and are
         * parcelled as null.
         */
        public BaseInfoList() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: title, name array, type, mediaType
         * array, then the HomeworkList list rebuilt through HomeworkList.CREATOR.
         */
        protected BaseInfoList(Parcel in) {
            title = in.readString();
            name = in.createStringArray();
            type = in.readString();
            mediaType = in.createStringArray();
            homeworkList = in.createTypedArrayList(HomeworkList.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            // writeStringArray and writeTypedList store null as a length of -1, and
            // createStringArray and createTypedArrayList return null for it, so null arrays and
            // lists stay null rather than becoming empty.
            dest.writeStringArray(name);
            dest.writeString(type);
            dest.writeStringArray(mediaType);
            dest.writeTypedList(homeworkList);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor; every describeContents in this
            // file does the same.
            return 0;
        }

        /**
         * readParcelable and createTypedArrayList use this to rebuild instances; newArray only
         * allocates an array of the given size filled with nulls.
         */
        public static final Creator<BaseInfoList> CREATOR = new Creator<BaseInfoList>() {
            @Override
            public BaseInfoList createFromParcel(Parcel in) {
                return new BaseInfoList(in);
            }

            @Override
            public BaseInfoList[] newArray(int size) {
                return new BaseInfoList[size];
            }
        };
    }

    /**
     * One homework item in a group, with its submissions, status, type, pos, QR code string, media
     * types and the fakeSubmitList flag.
     */
    public static class HomeworkList implements Parcelable {

        private String qrCode;
        private String[] mediaType;
        private String homeworkId;
        private ArrayList<HomeworkSubmitList> homeworkSubmitList;
        private int homeworkStatus;
        private String type;
        private int pos;
        private boolean fakeSubmitList; // 是否被替换的提交列表

        public String[] getMediaType() {
            return mediaType;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public ArrayList<HomeworkSubmitList> getHomeworkSubmitList() {
            return homeworkSubmitList;
        }

        public int getHomeworkStatus() {
            return homeworkStatus;
        }

        public String getType() {
            return type;
        }

        public int getPos() {
            return pos;
        }

        public String getQrCode() {
            return qrCode;
        }

        public boolean isFakeSubmitList() {
            return fakeSubmitList;
        }

        public void setFakeSubmitList(boolean fakeSubmitList) {
            this.fakeSubmitList = fakeSubmitList;
        }

        public void setMediaType(String[] mediaType) {
            this.mediaType = mediaType;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setHomeworkStatus(int homeworkStatus) {
            this.homeworkStatus = homeworkStatus;
        }

        /**
         * Leaves fakeSubmitList unchanged; a caller that swaps in a different list sets that flag
         * separately.
         */
        public void setHomeworkSubmitList(ArrayList<HomeworkSubmitList> homeworkSubmitList) {
            this.homeworkSubmitList = homeworkSubmitList;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        /**
         * Mirrors writeToParcel field by field; the boolean travels as one byte and is read back
         * as true for any non-zero value.
         */
        protected HomeworkList(Parcel in) {
            qrCode = in.readString();
            mediaType = in.createStringArray();
            homeworkId = in.readString();
            homeworkSubmitList = in.createTypedArrayList(HomeworkSubmitList.CREATOR);
            homeworkStatus = in.readInt();
            type = in.readString();
            pos = in.readInt();
            fakeSubmitList = in.readByte() != 0;
        }

        public static final Creator<HomeworkList> CREATOR = new Creator<HomeworkList>() {
            @Override
            public HomeworkList createFromParcel(Parcel in) {
                return new HomeworkList(in);
            }

            @Override
            public HomeworkList[] newArray(int size) {
                return new HomeworkList[size];
            }
        };

        @Override
        public String toString() {
            return "HomeworkList{" +
                    "qrCode='" + qrCode + '\'' +
                    ", mediaType=" + Arrays.toString(mediaType) +
                    ", homeworkId='" + homeworkId + '\'' +
                    ", homeworkSubmitList=" + homeworkSubmitList +
                    ", homeworkStatus=" + homeworkStatus +
                    ", type='" + type + '\'' +
                    ", pos=" + pos +
                    ", fakeSubmitList=" + fakeSubmitList +
                    '}';
        }

        /**
         * Empty instance; fakeSubmitList starts false and homeworkStatus and pos start at 0.
         */
        public HomeworkList() {
        }

        /**
         * Reads the same sequence as the Parcel constructor into an existing instance and
         * overwrites every field, so it has to change together with that constructor and
         * writeToParcel.
         */
        public void readFromParcel(Parcel in) {
            qrCode = in.readString();
            mediaType = in.createStringArray();
            homeworkId = in.readString();
            homeworkSubmitList = in.createTypedArrayList(HomeworkSubmitList.CREATOR);
            homeworkStatus = in.readInt();
            type = in.readString();
            pos = in.readInt();
            fakeSubmitList = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qrCode);
            dest.writeStringArray(mediaType);
            dest.writeString(homeworkId);
            dest.writeTypedList(homeworkSubmitList);
            dest.writeInt(homeworkStatus);
            dest.writeString(type);
            dest.writeInt(pos);
            // Writes the flag as byte 1 or 0, which the readByte() != 0 check on the reading side
            // turns back into a boolean.
            dest.writeByte((byte) (fakeSubmitList ? 1 : 0));
        }
    }

    /**
     * One submission of a homework item, with ids, times, media details, revision and ignore
     * values kept as strings, its own Comments and an int status.
     */
    public static class HomeworkSubmitList implements Parcelable {

        private String submitId;
        private String submitTime;
        private String homeworkLogId;
        private String answerMediaType;
        private String url;
        private String diplomaPath;
        private String correctTime;
        private String firstFrame;
        private int mediaDuration;
        private String isCanRevision;
        private String isIgnore;
        private Comments comments;
        private int homeworkStatus;

        public String getAnswerMediaType() {
            return answerMediaType;
        }

        public Comments getComments() {
            return comments;
        }

        public String getCorrectTime() {
            return correctTime;
        }

        public String getDiplomaPath() {
            return diplomaPath;
        }

        public String getFirstFrame() {
            return firstFrame;
        }

        public String getHomeworkLogId() {
            return homeworkLogId;
        }

        public int getHomeworkStatus() {
            return homeworkStatus;
        }

        public String getIsCanRevision() {
            return isCanRevision;
        }

        public String getIsIgnore() {
            return isIgnore;
        }

        public int getMediaDuration() {
            return mediaDuration;
        }

        public String getSubmitId() {
            return submitId;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public String getUrl() {
            return url;
        }

        public void setAnswerMediaType(String answerMediaType) {
            this.answerMediaType = answerMediaType;
        }

        public void setComments(Comments comments) {
            this.comments = comments;
        }

        public void setCorrectTime(String correctTime) {
            this.correctTime = correctTime;
        }

        public void setDiplomaPath(String diplomaPath) {
            this.diplomaPath = diplomaPath;
        }

        public void setFirstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
        }

        public void setHomeworkLogId(String homeworkLogId) {
            this.homeworkLogId = homeworkLogId;
        }

        public void setHomeworkStatus(int homeworkStatus) {
            this.homeworkStatus = homeworkStatus;
        }

        public void setIsCanRevision(String isCanRevision) {
            this.isCanRevision = isCanRevision;
        }

        public void setIsIgnore(String isIgnore) {
            this.isIgnore = isIgnore;
        }

        public void setMediaDuration(int mediaDuration) {
            this.mediaDuration = mediaDuration;
        }

        public void setSubmitId(String submitId) {
            this.submitId = submitId;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "HomeworkSubmitList{" +
                    "submitId='" + submitId + '\'' +
                    ", submitTime='" + submitTime + '\'' +
                    ", homeworkLogId='" + homeworkLogId + '\'' +
                    ", answerMediaType='" + answerMediaType + '\'' +
                    ", url='" + url + '\'' +
                    ", diplomaPath='" + diplomaPath + '\'' +
                    ", correctTime='" + correctTime + '\'' +
                    ", firstFrame='" + firstFrame + '\'' +
                    ", mediaDuration=" + mediaDuration +
                    ", isCanRevision='" + isCanRevision + '\'' +
                    ", isIgnore='" + isIgnore + '\'' +
                    ", comments=" + comments +
                    ", homeworkStatus='" + homeworkStatus + '\'' +
                    '}';
        }

        public HomeworkSubmitList() {
        }

        /**
         * Reads thirteen values in writeToParcel's order; comments uses the Comments class loader
         * so readParcelable can resolve the class named in the parcel, and it is null when null
         * was written.
         */
        protected HomeworkSubmitList(Parcel in) {
            submitId = in.readString();
            submitTime = in.readString();
            homeworkLogId = in.readString();
            answerMediaType = in.readString();
            url = in.readString();
            diplomaPath = in.readString();
            correctTime = in.readString();
            firstFrame = in.readString();
            mediaDuration = in.readInt();
            isCanRevision = in.readString();
            isIgnore = in.readString();
            comments = in.readParcelable(Comments.class.getClassLoader());
            homeworkStatus = in.readInt();
        }

        public static final Creator<HomeworkSubmitList> CREATOR = new Creator<HomeworkSubmitList>() {
            @Override
            public HomeworkSubmitList createFromParcel(Parcel in) {
                return new HomeworkSubmitList(in);
            }

            @Override
            public HomeworkSubmitList[] newArray(int size) {
                return new HomeworkSubmitList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(submitId);
            dest.writeString(submitTime);
            dest.writeString(homeworkLogId);
            dest.writeString(answerMediaType);
            dest.writeString(url);
            dest.writeString(diplomaPath);
            dest.writeString(correctTime);
            dest.writeString(firstFrame);
            dest.writeInt(mediaDuration);
            dest.writeString(isCanRevision);
            dest.writeString(isIgnore);
            // writeParcelable puts the class name before the Comments content so the reading side
            // can find its CREATOR; homeworkStatus follows it on both sides and must stay last on
            // both.
            dest.writeParcelable(comments, flags);
            dest.writeInt(homeworkStatus);
        }
    }

    /**
     * Keeps Comment entries in three separate lists named txt, image and audio, and each list may
     * be null or empty on its own.
     */
    public static class Comments implements Parcelable {

        private ArrayList<Comment> txt;
        private ArrayList<Comment> image;
        private ArrayList<Comment> audio;

        public ArrayList<Comment> getAudio() {
            return audio;
        }

        public ArrayList<Comment> getImage() {
            return image;
        }

        public ArrayList<Comment> getTxt() {
            return txt;
        }

        public void setAudio(ArrayList<Comment> audio) {
            this.audio = audio;
        }

        public void setImage(ArrayList<Comment> image) {
            this.image = image;
        }

        public void setTxt(ArrayList<Comment> txt) {
            this.txt = txt;
        }

        @Override
        public String toString() {
            return "ImgComments{" +
                    "txt=" + txt +
                    ", image=" + image +
                    ", audio=" + audio +
                    '}';
        }

        public Comments() {
        }

        /**
         * The lists are read in the same txt, image, audio order they are written; swapping two
         * lines on one side only would put entries into the wrong list with no error, since all
         * three hold the same Comment type.
         */
        protected Comments(Parcel in) {
            txt = in.createTypedArrayList(Comment.CREATOR);
            image = in.createTypedArrayList(Comment.CREATOR);
            audio = in.createTypedArrayList(Comment.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(txt);
            dest.writeTypedList(image);
            dest.writeTypedList(audio);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Comments> CREATOR = new Creator<Comments>() {
            @Override
            public Comments createFromParcel(Parcel in) {
                return new Comments(in);
            }

            @Override
            public Comments[] newArray(int size) {
                return new Comments[size];
            }
        };
    }

    /**
     * A single comment with an id, a type string, content text and an int media duration.
     */
    public static class Comment implements Parcelable {

        private String commentId;
        private String type;
        private String content;
        private int mediaDuration;

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public int getMediaDuration() {
            return mediaDuration;
        }

        public String getType() {
            return type;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMediaDuration(int mediaDuration) {
            this.mediaDuration = mediaDuration;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Comment{" +
                    "commentId='" + commentId + '\'' +
                    ", type='" + type + '\'' +
                    ", content='" + content + '\'' +
                    ", mediaDuration=" + mediaDuration +
                    '}';
        }

        public Comment() {
        }

        /**
         * Reads commentId, type, content and then mediaDuration, the same order writeToParcel
         * writes them.
         */
        protected Comment(Parcel in) {
            commentId = in.readString();
            type = in.readString();
            content = in.readString();
            mediaDuration = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commentId);
            dest.writeString(type);
            dest.writeString(content);
            dest.writeInt(mediaDuration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Top-level order is lessonIndex, the BaseInfoList list and then imgComments, and the
        // Parcel constructor below reads in that same order.
        dest.writeString(lessonIndex);
        dest.writeTypedList(baseInfoList);
        dest.writeParcelable(imgComments, flags);
    }

    protected HomeworkDetail(Parcel in) {
        lessonIndex = in.readString();
        baseInfoList = in.createTypedArrayList(BaseInfoList.CREATOR);
        // The Comments class loader lets readParcelable load the Comments class whose name was
        // written before its content.
        imgComments = in.readParcelable(Comments.class.getClassLoader());
    }

    /**
     * Rebuilds a HomeworkDetail from a Parcel by calling the protected Parcel constructor, which
     * in turn rebuilds the nested groups, items, submissions and comments through their own
     * CREATORs.
     */
    public static final Creator<HomeworkDetail> CREATOR = new Creator<HomeworkDetail>() {
        @Override
        public HomeworkDetail createFromParcel(Parcel in) {
            return new HomeworkDetail(in);
        }

        @Override
        public HomeworkDetail[] newArray(int size) {
            return new HomeworkDetail[size];
        }
    };
}
