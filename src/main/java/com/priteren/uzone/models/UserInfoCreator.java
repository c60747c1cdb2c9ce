package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for UserInfo. The untyped overrides delegate to the typed helpers below.
 */
final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createUserInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserInfoArray(size);
    }

    public UserInfo createUserInfo(Parcel source) {
        return new UserInfo(source);
    }

    public UserInfo[] newUserInfoArray(int size) {
        return new UserInfo[size];
    }
}
