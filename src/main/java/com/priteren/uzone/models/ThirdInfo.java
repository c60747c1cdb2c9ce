package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 第三方信息: e-mail and QQ. Both are "" until a payload gives them.
 */
public class ThirdInfo implements Serializable {
    String email = "";
    String qq = "";

    public ThirdInfo() {
    }

    public ThirdInfo(JSONObject data) {
        if (data != null) {
            email = data.optString("email");
            qq = data.optString("qq");
        }
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }
}
