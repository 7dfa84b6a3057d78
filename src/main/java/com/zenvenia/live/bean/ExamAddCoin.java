/*
 * Parcelable wrapper for an int array of coin values, copied through a Parcel with writeIntArray
 * and createIntArray.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * @Description: 做题加金币实体类
 */
public class ExamAddCoin implements Parcelable {
    private int[] coin;

    public static final Creator<ExamAddCoin> CREATOR = new Creator<ExamAddCoin>() {
        @Override
        public ExamAddCoin createFromParcel(Parcel source) {
            return new ExamAddCoin(source);
        }

        @Override
        public ExamAddCoin[] newArray(int size) {
            return new ExamAddCoin[size];
        }
    };

    public ExamAddCoin() {
    }

    public int[] getCoin() {
        return coin;
    }

    public void setCoin(int[] coin) {
        this.coin = coin;
    }

    @Override
    public String toString() {
        return "ExamAddCoin{" +
                "coin=" + Arrays.toString(coin) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeIntArray writes a -1 length for null and createIntArray then returns null, so an
        // unset coin array comes back as null rather than empty.
        dest.writeIntArray(this.coin);
    }

    protected ExamAddCoin(Parcel in) {
        this.coin = in.createIntArray();
    }
}
