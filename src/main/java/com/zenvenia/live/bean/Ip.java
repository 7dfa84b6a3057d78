/*
 * Parcelable holder for three strings, cip, cid and cname, so instances can be written into an
 * Android Parcel. writeToParcel flattens them, the protected Parcel constructor reads them back,
 * and CREATOR lets the framework rebuild instances.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Ip implements Parcelable {

    private String cip;
    private String cid;
    private String cname;

    public Ip() {
        super();
    }

    public String getCid() {
        return cid;
    }

    public String getCip() {
        return cip;
    }

    public String getCname() {
        return cname;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    @Override
    public String toString() {
        return "Ip{" +
                "cip='" + cip + '\'' +
                ", cid='" + cid + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order cip, cid, cname must match the read order in Ip(Parcel); changing either
     * side alone would load values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cip);
        dest.writeString(this.cid);
        dest.writeString(this.cname);
    }

    protected Ip(Parcel in) {
        this.cip = in.readString();
        this.cid = in.readString();
        this.cname = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel Ip; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<Ip> CREATOR = new Parcelable.Creator<Ip>() {
        @Override
        public Ip createFromParcel(Parcel source) {
            return new Ip(source);
        }

        @Override
        public Ip[] newArray(int size) {
            return new Ip[size];
        }
    };
}
