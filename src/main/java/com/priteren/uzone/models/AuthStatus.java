/*
 * Holds the user's verification progress as raw integer flags, all parsed from a single JSON
 * object. There is one pair per third-party login (WeChat, QQ, Sina), flags for data gathering and
 * phone, and one state per profile section. Only the WeChat, QQ and Sina pairs can be overwritten
 * after parsing; the other flags are fixed once read.
 */
package com.priteren.uzone.models;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class AuthStatus implements Serializable {
    /**
     * All start at 0, which is also what optInt gives for an absent key, so a missing field and an
     * unparsed object look the same.
     */
    int wechatAuth = 0, wechatStatus = 0, qqAuth = 0, qqStatus = 0,
            sinaAuth = 0, sinaStatus = 0, gatherStatus = 0, jdAuth = 0,mobileAuth = 0;
    /**
     * These section states have no initializer and, as Java int fields, default to 0 until the
     * JSON constructor sets them.
     */
    int primaryContactState, sharedContactState, socialState, socialDetailState, educationState, educationDetailState, creditState, creditDetailState, consumeState;

    public AuthStatus() {
    }

    /**
     * Data must not be null: the first optInt call would throw NullPointerException, because
     * unlike AccountInfo or BorrowStatus there is no null check.
     */
    public AuthStatus(@NonNull JSONObject data) {
        qqAuth = data.optInt("qq_auth");
        qqStatus = data.optInt("qq_status");
        wechatAuth = data.optInt("wechat_auth");
        wechatStatus = data.optInt("wechat_status");
        sinaAuth = data.optInt("sina_auth");
        sinaStatus = data.optInt("sina_status");
        gatherStatus = data.optInt("gather_status");
        jdAuth = data.optInt("jd_auth");
        mobileAuth = data.optInt("mobile_auth");
        primaryContactState = data.optInt("primary_contact_state");
        sharedContactState = data.optInt("shared_contact_state");
        socialState = data.optInt("social_state");
        socialDetailState = data.optInt("social_detail_state");
        educationState = data.optInt("education_state");
        educationDetailState = data.optInt("education_detail_state");
        creditState = data.optInt("credit_state");
        creditDetailState = data.optInt("credit_detail_state");
        consumeState = data.optInt("consume_state");

    }

    public int getWechatAuth() {
        return wechatAuth;
    }

    /**
     * Setters exist only for the WeChat, QQ and Sina pairs, so just these six values can change in
     * place after parsing.
     */
    public void setWechatAuth(int wechatAuth) {
        this.wechatAuth = wechatAuth;
    }

    public int getWechatStatus() {
        return wechatStatus;
    }

    public void setWechatStatus(int wechatStatus) {
        this.wechatStatus = wechatStatus;
    }

    public int getQqAuth() {
        return qqAuth;
    }

    public void setQqAuth(int qqAuth) {
        this.qqAuth = qqAuth;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(int qqStatus) {
        this.qqStatus = qqStatus;
    }

    public int getSinaAuth() {
        return sinaAuth;
    }

    public void setSinaAuth(int sinaAuth) {
        this.sinaAuth = sinaAuth;
    }

    public int getSinaStatus() {
        return sinaStatus;
    }

    public void setSinaStatus(int sinaStatus) {
        this.sinaStatus = sinaStatus;
    }

    public int getGatherStatus() {
        return gatherStatus;
    }

    public int getJdAuth() {
        return jdAuth;
    }

    public int getMobileAuth() {
        return mobileAuth;
    }

    public int getPrimaryContactState() {
        return primaryContactState;
    }

    public int getSharedContactState() {
        return sharedContactState;
    }

    public int getSocialState() {
        return socialState;
    }

    public int getSocialDetailState() {
        return socialDetailState;
    }

    public int getEducationState() {
        return educationState;
    }

    public int getEducationDetailState() {
        return educationDetailState;
    }

    public int getCreditState() {
        return creditState;
    }

    public int getCreditDetailState() {
        return creditDetailState;
    }

    public int getConsumeState() {
        return consumeState;
    }
}
