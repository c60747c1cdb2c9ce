/*
 * A raw Parcelable.Creator for DormainInfo. Interface calls are routed to typed methods that
 * rebuild one instance from a parcel or allocate an empty array.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class DormainInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createDormainInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDormainInfoArray(size);
    }

    public DormainInfo createDormainInfo(Parcel source) {
        return new DormainInfo(source);
    }

    public DormainInfo[] newDormainInfoArray(int size) {
        return new DormainInfo[size];
    }
}
