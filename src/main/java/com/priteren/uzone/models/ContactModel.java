/*
 * Keeps the contact phone from the JSON section and carries it through a Parcel or Java
 * serialization. A null object or missing key leaves "".
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 联系人 (the "contact" section). An empty or "-1" phone means no contact has been given.
 */
public class ContactModel implements Parcelable, Serializable {
    /**
     * The default "" is what the no-argument constructor leaves, which is the "no contact" case.
     */
    String contactPhone = "";

    public ContactModel() {
    }

    public ContactModel(JSONObject data) {
        if (data != null) {
            contactPhone = data.optString("contact_phone");
        }
    }

    ContactModel(Parcel in) {
        // Reads the one string that writeToParcel writes.
        contactPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactPhone);
    }

    public static final Creator<ContactModel> CREATOR = new ContactModelCreator();

    public String getContactPhone() {
        return contactPhone;
    }
}
