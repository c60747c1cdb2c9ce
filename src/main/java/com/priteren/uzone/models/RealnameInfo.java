/*
 * Copies four string fields out of a JSON object. Missing keys become "" through optString, except
 * id_card, and every field but mobile can also be changed through a setter.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 实名信息 (the "realname" section of user/get_detail). idCard stays "-1" (missing) until a
 * payload gives one.
 */
public class RealnameInfo implements Serializable {
    String status = "";
    String realName = "";
    String idCard = "-1";
    String mobile = "";

    public RealnameInfo() {
    }

    public RealnameInfo(JSONObject data) {
        // A null payload keeps every field default, so the marker survives.
        if (data != null) {
            status = data.optString("status");
            realName = data.optString("real_name");
            // The explicit fallback keeps the "-1" marker for an absent key, where plain optString
            // would give "".
            idCard = data.optString("id_card", "-1");
            mobile = data.optString("mobile");
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }
}
