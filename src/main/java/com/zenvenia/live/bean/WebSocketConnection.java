/*
 * Holds two socket addresses, websocket and wss, and can be passed between Android components as a
 * Parcelable; its getters return the stored values, null included.
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSocketConnection implements Parcelable {

    public static final Parcelable.Creator<WebSocketConnection> CREATOR = new Parcelable.Creator<WebSocketConnection>() {
        public WebSocketConnection createFromParcel(Parcel source) {
            return new WebSocketConnection(source);
        }

        public WebSocketConnection[] newArray(int size) {
            return new WebSocketConnection[size];
        }
    };

    public String getWebsocket() {
        return this.websocket;
    }

    public String getWss() {
        return this.wss;
    }

    public void setWebsocket(String websocket) {
        this.websocket = websocket;
    }

    public void setWss(String wss) {
        this.wss = wss;
    }

    public String toString() {
        return "WebSocketConnection{" +
                "websocket='" + this.websocket + '\'' +
                ", wss='" + this.wss + '\'' +
                '}';
    }

    private String websocket;
    private String wss;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // websocket is written before wss, and the Parcel constructor reads them back in that same
        // order; swapping one side would exchange the two addresses.
        dest.writeString(this.websocket);
        dest.writeString(this.wss);
    }

    /**
     * The public no-argument constructor creates an empty object for filling through the setters;
     * the protected one is used by CREATOR.
     */
    public WebSocketConnection() {
    }

    protected WebSocketConnection(Parcel in) {
        this.websocket = in.readString();
        this.wss = in.readString();
    }
}
