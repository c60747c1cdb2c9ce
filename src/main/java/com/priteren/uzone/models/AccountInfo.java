/*
 * Holds a user's account summary parsed from one JSON object: id, avatar link, card count, profile
 * completeness, credit amount and two counters kept as strings. After parsing, only the avatar
 * link can change.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户的简单信息
 */
public class AccountInfo implements Serializable {
    String userId = "";
    String avatarUrl = "";
    int cardCount = 0;
    int infoCompleteness = 0;
    int creditAmount = 0;
    String schoolCheckCount = "";
    String freezeAmount = "";

    public AccountInfo() {
    }

    /**
     * Null data keeps the field defaults. Those defaults match what optString and optInt return
     * for an absent key, so a null object and an empty one give the same values.
     */
    public AccountInfo(JSONObject data) {
        if (data != null) {
            userId = data.optString("user_id");
            avatarUrl = data.optString("avatar_url");
            cardCount = data.optInt("card_cnt");
            infoCompleteness = data.optInt("info_completeness");
            creditAmount = data.optInt("credit_amount");
            schoolCheckCount = data.optString("shcool_check_count");
            freezeAmount = data.optString("freeze_amount");
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getInfoCompleteness() {
        return infoCompleteness;
    }

    public int getCreditAmount() {
        return creditAmount;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public String getSchoolCheckCount() {
        return schoolCheckCount;
    }
}
