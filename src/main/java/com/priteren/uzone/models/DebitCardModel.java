/*
 * Copies the bank name, card number and verify status from a JSON object into strings. It carries
 * them through a Parcel or Java serialization.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bound debit card: bank, card number and verify status ("-1" .. "4", see DebitCardAdapter).
 */
public class DebitCardModel implements Parcelable, Serializable {

    String bankName = "";
    String cardNumber = "";
    String verifyStatus = "";

    /**
     * data must not be null, since there is no null check and a null object throws
     * NullPointerException here. A missing key gives "" through optString.
     */
    public DebitCardModel(JSONObject data) {
        bankName = data.optString("bank_name");
        cardNumber = data.optString("card_no");
        verifyStatus = data.optString("verify_status");
    }

    protected DebitCardModel(Parcel in) {
        // Reads in the order writeToParcel writes; swapping two reads would move one value into
        // another's field.
        bankName = in.readString();
        cardNumber = in.readString();
        verifyStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(cardNumber);
        dest.writeString(verifyStatus);
    }

    public static final Parcelable.Creator CREATOR = new DebitCardModelCreator();

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }
}
