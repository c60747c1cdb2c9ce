/*
 * A raw Parcelable.Creator for MoreLinkmanModel. Each untyped interface method passes its argument
 * to a typed helper that either constructs from the parcel or returns an array of nulls.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class MoreLinkmanModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createMoreLinkmanModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMoreLinkmanModelArray(size);
    }

    public MoreLinkmanModel createMoreLinkmanModel(Parcel source) {
        return new MoreLinkmanModel(source);
    }

    public MoreLinkmanModel[] newMoreLinkmanModelArray(int size) {
        return new MoreLinkmanModel[size];
    }
}
