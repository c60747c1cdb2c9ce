/*
 * A raw Parcelable.Creator for AreaModel: createFromParcel builds one through its Parcel
 * constructor, and newArray returns a typed array whose slots all start as null.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createAreaModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAreaModelArray(size);
    }

    public AreaModel createAreaModel(Parcel source) {
        return new AreaModel(source);
    }

    public AreaModel[] newAreaModelArray(int size) {
        return new AreaModel[size];
    }
}
