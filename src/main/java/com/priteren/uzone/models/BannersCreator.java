/*
 * A raw Parcelable.Creator for Banners whose two interface methods pass their argument straight to
 * the typed methods below and return what those give.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BannersCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createBanners(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBannersArray(size);
    }

    public Banners createBanners(Parcel source) {
        return null;
    }

    public Banners[] newBannersArray(int size) {
        return null;
    }
}
