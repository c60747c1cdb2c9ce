/*
 * A raw Parcelable.Creator for MessageItem. Its untyped methods delegate to typed helpers: one
 * reads an item through the Parcel constructor, the other allocates a null-filled array.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createMessageItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMessageItemArray(size);
    }

    public MessageItem createMessageItem(Parcel source) {
        return new MessageItem(source);
    }

    public MessageItem[] newMessageItemArray(int size) {
        return new MessageItem[size];
    }
}
