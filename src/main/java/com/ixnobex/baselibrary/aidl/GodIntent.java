package com.ixnobex.baselibrary.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An action plus extras, posted on app.event.EventBus and parcelable across processes.
 */
public class GodIntent implements Parcelable {
    private String action;
    private final Bundle extras;

    public GodIntent() {
        extras = new Bundle();
    }

    protected GodIntent(Parcel in) {
        action = in.readString();
        extras = in.readBundle(getClass().getClassLoader());
    }

    public String getAction() {
        return action;
    }

    public GodIntent setAction(String action) {
        this.action = action;
        return this;
    }

    public void putExtra(String key, String value) {
        extras.putString(key, value);
    }

    public void putExtra(String key, int value) {
        extras.putInt(key, value);
    }

    public void putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
    }

    public String getStringExtra(String key, String defaultValue) {
        return extras.getString(key, defaultValue);
    }

    public int getIntExtra(String key, int defaultValue) {
        return extras.getInt(key, defaultValue);
    }

    public Serializable getSerializableExtra(String key) {
        return extras.getSerializable(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeBundle(extras);
    }

    public static final Creator<GodIntent> CREATOR = new Creator<GodIntent>() {
        @Override
        public GodIntent createFromParcel(Parcel in) {
            return new GodIntent(in);
        }

        @Override
        public GodIntent[] newArray(int size) {
            return new GodIntent[size];
        }
    };
}
