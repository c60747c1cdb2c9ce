/*
 * A model with no fields. Each constructor ignores its input and writeToParcel writes nothing, so
 * a parceled instance carries only its type.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 信用卡. Nothing reads its values, so none are kept.
 */
public class CreditCardModel implements Parcelable, Serializable {

    public CreditCardModel() {
    }

    /**
     * The JSON argument is not read.
     */
    public CreditCardModel(JSONObject data) {
    }

    CreditCardModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CreditCardModel> CREATOR = new CreditCardModelCreator();
}
