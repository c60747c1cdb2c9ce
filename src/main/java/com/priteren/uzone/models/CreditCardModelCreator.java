/*
 * A raw Parcelable.Creator for CreditCardModel. createFromParcel uses the model's Parcel
 * constructor, and newArray allocates a CreditCardModel array of the given size whose slots start
 * null.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class CreditCardModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createCreditCardModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCreditCardModelArray(size);
    }

    public CreditCardModel createCreditCardModel(Parcel source) {
        return new CreditCardModel(source);
    }

    public CreditCardModel[] newCreditCardModelArray(int size) {
        return new CreditCardModel[size];
    }
}
