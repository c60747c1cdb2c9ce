package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One message of message/get_message: its text and its time ("yyyy-MM-dd HH:mm:ss", so that the
 * stored rows sort by time as text). The list row shows the time as the date and the text as what
 * was sent.
 */
public class MessageItem implements Parcelable {
    String content = "";
    String time = "";

    public MessageItem(JSONObject data) {
        if (data != null) {
            content = data.optString("content");
            time = data.optString("time");
        }
    }

    public MessageItem(String content, String time) {
        this.content = content;
        this.time = time;
    }

    MessageItem(Parcel in) {
        content = in.readString();
        time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(time);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<MessageItem> CREATOR = new MessageItemCreator();

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
