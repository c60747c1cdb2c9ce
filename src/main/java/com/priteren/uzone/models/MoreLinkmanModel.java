/*
 * Keeps no state: both constructors ignore their input, writeToParcel writes nothing, and the
 * shared CREATOR instance comes from MoreLinkmanModelCreator, so every copy that crosses a Parcel
 * or serialization is an empty object.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 补充联系人. Nothing reads its values, so none are kept.
 */
public class MoreLinkmanModel implements Parcelable, Serializable {

    public MoreLinkmanModel() {
    }

    public MoreLinkmanModel(JSONObject data) {
    }

    MoreLinkmanModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes nothing, so the Parcel constructor must read nothing; a field added later has to be
     * written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<MoreLinkmanModel> CREATOR = new MoreLinkmanModelCreator();
}
