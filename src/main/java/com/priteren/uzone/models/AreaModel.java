/*
 * Holds the code and name of one area row, as built from AreaDbHelper queries, and carries them in
 * a Parcel by writing the code and then the name.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the area table: a province, city or district with its code.
 */
public class AreaModel implements Parcelable {
    String code = "";
    String name = "";

    public AreaModel(String code, String name) {
        this.code = code;
        this.name = name;
    }

    AreaModel(Parcel in) {
        // Must read in writeToParcel's order; swapping the two reads would exchange code and name.
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<AreaModel> CREATOR = new AreaModelCreator();
}
