/*
 * Copies thirteen school, region and room values from a JSON object into strings and carries them
 * through a Parcel in a fixed order. The school and each region level are stored twice, as an id
 * and as a name. Setters exist only for the ids and the address, building, room, edu and
 * admission-year values, not for any name. After a setter changes an id, the matching name keeps
 * its old value until a new object is built from JSON or a Parcel.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * School and dorm of the user (the "dorm" section of the user detail). Every value is a string
 * that is never null; a missing key reads as "".
 */
public class DormainInfo implements Parcelable, Serializable {
    String schoolId = "", schoolName = "";
    String provinceId = "", provinceName = "", cityId = "", cityName = "", districtId = "", districtName = "";
    String address = "", building = "", room = "", edu = "", admYear = "";

    public DormainInfo() {
    }

    /**
     * A null object leaves all thirteen fields "", the same as the no-argument constructor.
     */
    public DormainInfo(JSONObject data) {
        if (data != null) {
            schoolId = data.optString("school_id");
            schoolName = data.optString("school_name");
            provinceId = data.optString("province_id");
            provinceName = data.optString("province_name");
            cityId = data.optString("city_id");
            cityName = data.optString("city_name");
            districtId = data.optString("district_id");
            districtName = data.optString("district_name");
            address = data.optString("address");
            building = data.optString("building");
            room = data.optString("room");
            edu = data.optString("edu");
            admYear = data.optString("adm_year");
        }
    }

    DormainInfo(Parcel in) {
        // Reads the thirteen strings in exactly the order writeToParcel writes them. A field added
        // in one place but not at the same position in the other shifts every later value by one.
        schoolId = in.readString();
        schoolName = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        districtId = in.readString();
        districtName = in.readString();
        address = in.readString();
        building = in.readString();
        room = in.readString();
        edu = in.readString();
        admYear = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(schoolId);
        dest.writeString(schoolName);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(districtId);
        dest.writeString(districtName);
        dest.writeString(address);
        dest.writeString(building);
        dest.writeString(room);
        dest.writeString(edu);
        dest.writeString(admYear);
    }

    public static final Creator<DormainInfo> CREATOR = new DormainInfoCreator();

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        // Changes only the id; schoolName still holds the name read earlier.
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        // Changes only the id; provinceName is unchanged, and the same holds for the city and
        // district setters.
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // The address, building and room setters replace a value with no check; a null stored here
        // is written to the Parcel as null.
        this.address = address;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getAdmYear() {
        return admYear;
    }

    public void setAdmYear(String admYear) {
        this.admYear = admYear;
    }
}
