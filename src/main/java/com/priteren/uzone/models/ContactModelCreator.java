/*
 * A raw Parcelable.Creator for ContactModel. Each interface call forwards to a typed method, which
 * either builds one object from the parcel or allocates an array of the requested size filled with
 * nulls.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createContactModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newContactModelArray(size);
    }

    public ContactModel createContactModel(Parcel source) {
        return new ContactModel(source);
    }

    public ContactModel[] newContactModelArray(int size) {
        return new ContactModel[size];
    }
}
