/*
 * Holds the user's profile details (phone, avatar link, sex, birthday, referee details and a few
 * flags). It can be built from a JSON object, passed between Android components as a Parcelable,
 * or serialized. The parcel constructor and writeToParcel must handle the same fields in the same
 * order.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Parcelable, Serializable {

    String phone = "";
    String avatarUrl = "";
    String sex = "";
    String birthday = "";
    int moreInfoClicked;
    int alipayVisited;
    int skipAlipayAuthorize;
    String referees = "";
    String refereesPhone = "";
    String refereesRelationship = "";

    public UserInfo() {
    }

    /**
     * Data must not be null; absent keys give empty strings and 0 flags.
     */
    public UserInfo(@NonNull JSONObject data) {
        phone = data.optString("phone");
        avatarUrl = data.optString("avatar_url");
        sex = data.optString("sex");
        birthday = data.optString("birthday");
        moreInfoClicked = data.optInt("more_info_clicked");
        skipAlipayAuthorize = data.optInt("skip_alipay_authorize");
        referees = data.optString("referees");
        refereesPhone = data.optString("referees_phone");
        refereesRelationship = data.optString("referees_relationship");
        alipayVisited = data.optInt("alipay_visited");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; alipayVisited sits sixth here
     * even though the JSON constructor reads it last. A new field must go at the same position in
     * both methods, or every later value lands in the wrong field.
     */
    protected UserInfo(Parcel in) {
        phone = in.readString();
        avatarUrl = in.readString();
        sex = in.readString();
        birthday = in.readString();
        moreInfoClicked = in.readInt();
        alipayVisited = in.readInt();
        skipAlipayAuthorize = in.readInt();
        referees = in.readString();
        refereesPhone = in.readString();
        refereesRelationship = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(avatarUrl);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeInt(moreInfoClicked);
        dest.writeInt(alipayVisited);
        dest.writeInt(skipAlipayAuthorize);
        dest.writeString(referees);
        dest.writeString(refereesPhone);
        dest.writeString(refereesRelationship);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<UserInfo> CREATOR = new UserInfoCreator();

    public int getSkipAlipayAuthorize() {
        return skipAlipayAuthorize;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferees() {
        return referees;
    }

    public void setReferees(String referees) {
        this.referees = referees;
    }

    public String getRefereesPhone() {
        return refereesPhone;
    }

    public void setRefereesPhone(String refereesPhone) {
        this.refereesPhone = refereesPhone;
    }

    public String getRefereesRelationship() {
        return refereesRelationship;
    }

    public void setRefereesRelationship(String refereesRelationship) {
        this.refereesRelationship = refereesRelationship;
    }

    public int getAlipayVisited() {
        return alipayVisited;
    }

    public void setAlipayVisited(int alipayVisited) {
        this.alipayVisited = alipayVisited;
    }
}
