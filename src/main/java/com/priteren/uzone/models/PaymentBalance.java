/*
 * Keeps no state: both constructors ignore their input, writeToParcel writes nothing, and CREATOR
 * is a shared PaymentBalanceCreator, so every parcelled or serialized copy is an empty object.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 还款余额. Nothing reads its values, so none are kept.
 */
public class PaymentBalance implements Parcelable, Serializable {

    public PaymentBalance() {
    }

    public PaymentBalance(JSONObject data) {
    }

    PaymentBalance(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes nothing; the Parcel constructor must stay in step and read nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PaymentBalance> CREATOR = new PaymentBalanceCreator();
}
