/*
 * A raw Parcelable.Creator for DebitCardModel. Both interface methods delegate to typed helpers:
 * one constructs from the parcel, the other returns an array of nulls.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class DebitCardModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createDebitCardModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDebitCardModelArray(size);
    }

    public DebitCardModel createDebitCardModel(Parcel source) {
        return new DebitCardModel(source);
    }

    public DebitCardModel[] newDebitCardModelArray(int size) {
        return new DebitCardModel[size];
    }
}
