/*
 * Parcelable record of one game: name, folder, subtype, image and zip URLs, version, status,
 * grade, sort key and an isFirst flag. getZipUrl returns "" for an empty URL and otherwise may
 * rewrite it. The rewrite depends on the typeWebQuestionEngine flag, read from KeyValueCache on
 * every call, so the result can change while the object does not. Parcel reads and writes follow
 * one fixed field order.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenvenia.live.cache.KeyValueCache;

public class GameInfo implements Parcelable {

    private String name;
    private String folder;
    private String subType;
    private String imgUrl;
    private String zipUrl;
    private String version;
    private String status;
    private String grade;
    private String sort;//排序
    /**
     * Starts true for objects built with new; reading from a parcel overwrites it with the stored
     * byte.
     */
    private boolean isFirst = true;

    public GameInfo() {
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };

    public String getFolder() {
        return folder;
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getSubType() {
        return subType;
    }

    public String getVersion() {
        return version;
    }

    public String getZipUrl() {
        if (TextUtils.isEmpty(zipUrl))
            return "";
        else {
            // The flag counts as on only when the cached value is exactly "1"; a missing key
            // defaults to "0", which means off.
            boolean useTypeWebQuestionEngine = "1".equals(KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0"));

            String newUrl = zipUrl;

            // 开启时把 .../dir/file 改写为 .../upgrade/dir/upgrade_file
            if (useTypeWebQuestionEngine) {
                String upFix = "/upgrade_";
                int index = zipUrl.lastIndexOf("/");
                String preUrl = zipUrl.substring(0, index);
                String suffix = zipUrl.substring(index + 1);
                StringBuilder sb = new StringBuilder();

                sb.append(upFix).append(suffix);

                int preIndex = preUrl.lastIndexOf("/");
                String pre = preUrl.substring(0, preIndex);
                String suff = preUrl.substring(preIndex + 1);

                String upFix2 = "/upgrade/";
                String newZipUrl = pre + upFix2 + suff + sb.toString();

                newUrl = newZipUrl;

            }

            return newUrl;
        }
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Reads in exactly the order writeToParcel writes; isFirst travels as a byte, any non-zero
     * value meaning true.
     */
    protected GameInfo(Parcel in) {
        name = in.readString();
        folder = in.readString();
        subType = in.readString();
        imgUrl = in.readString();
        zipUrl = in.readString();
        version = in.readString();
        status = in.readString();
        grade = in.readString();
        sort = in.readString();
        isFirst = in.readByte() != 0;
    }

    /**
     * Same reads as the Parcel constructor, but fills an existing instance; both must change
     * together with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        name = source.readString();
        folder = source.readString();
        subType = source.readString();
        imgUrl = source.readString();
        zipUrl = source.readString();
        version = source.readString();
        status = source.readString();
        grade = source.readString();
        sort = source.readString();
        isFirst = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * zipUrl is written raw, not through getZipUrl, so the receiving side applies the rewrite
     * itself when it calls the getter.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(folder);
        dest.writeString(subType);
        dest.writeString(imgUrl);
        dest.writeString(zipUrl);
        dest.writeString(version);
        dest.writeString(status);
        dest.writeString(grade);
        dest.writeString(sort);
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    @Override
    public String toString() {
        return "GameInfo{" +
                "name='" + name + '\'' +
                ", folder='" + folder + '\'' +
                ", subType='" + subType + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", version='" + version + '\'' +
                ", status='" + status + '\'' +
                ", grade='" + grade + '\'' +
                ", sort='" + sort + '\'' +
                ", isFirst=" + isFirst +
                '}';
    }
}
