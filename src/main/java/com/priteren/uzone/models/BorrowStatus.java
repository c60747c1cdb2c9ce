/*
 * Holds the user's borrowing state, parsed from one JSON object. It covers whether borrowing and
 * repaying are allowed, expiry and freeze flags, and details of the last loan and its progress.
 * Values stay as the server's raw integers and strings. Some setters return this so calls can be
 * chained, while others return void.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

public class BorrowStatus implements Serializable {
    /**
     * The three permission flags start at -2, and that value survives only when the constructor
     * gets null data. A parsed object without the key yields 0 instead.
     */
    private int canBorrow = -2;
    private int isBorrow = -2;
    private int canRepay = -2;
    private int isExpires = 0;
    private int isFreeze = 0;
    private int days = 0;
    private int position;
    private int lastBorrowStatus;
    /**
     * String fields have no initializer, so they are null before parsing. After parsing, an absent
     * key gives an empty string.
     */
    private String lastBorrowAccount;
    private String lastBorrowPeriodDay;
    int fallStatus;
    String fallDesc;
    int times;
    private String lastBorrowNid;
    private int progressStatus = 0;
    private String progressDesc;
    int amountState;
    int creditAmount;

    public BorrowStatus() {
    }

    public BorrowStatus(JSONObject data) {
        // Null data keeps every default: -2 for the three permission flags, 0 for the other ints
        // and null for the strings.
        if (data != null) {
            canBorrow = data.optInt("can_borrow");
            isBorrow = data.optInt("is_borrow");
            canRepay = data.optInt("can_repay");
            isExpires = data.optInt("is_expires");
            isFreeze = data.optInt("is_freeze");
            days = data.optInt("days");
            position = data.optInt("position");
            lastBorrowStatus = data.optInt("last_borrow_status");
            lastBorrowAccount = data.optString("last_borrow_account");
            lastBorrowPeriodDay = data.optString("last_borrow_period_day");
            fallStatus = data.optInt("fall_status");
            fallDesc = data.optString("fall_desc");
            times = data.optInt("times");
            // calculateState is declared near the end of the class. Its placement does not matter,
            // since every field is set up before this constructor body runs.
            calculateState = data.optInt("calculate_state");
            lastBorrowNid = data.optString("last_borrow_nid");
            progressStatus = data.optInt("progress_status");
            progressDesc = data.optString("progress_desc");
            amountState = data.optInt("amount_state");
            creditAmount = data.optInt("credit_amount");
        }
    }

    public int getCanBorrow() {
        return canBorrow;
    }

    public int getIsBorrow() {
        return isBorrow;
    }

    public int getCanRepay() {
        return canRepay;
    }

    public int getIsExpires() {
        return isExpires;
    }

    /**
     * Unlike the chained setters further down, these three setters return void.
     */
    public void setIsExpires(int isExpires) {
        this.isExpires = isExpires;
    }

    public int getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(int isFreeze) {
        this.isFreeze = isFreeze;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns this so calls chain, e.g. status.setPosition(1).setTimes(2) sets both on one object.
     */
    public BorrowStatus setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getLastBorrowStatus() {
        return lastBorrowStatus;
    }

    public BorrowStatus setLastBorrowStatus(int lastBorrowStatus) {
        this.lastBorrowStatus = lastBorrowStatus;
        return this;
    }

    public String getLastBorrowAccount() {
        return lastBorrowAccount;
    }


    public String getLastBorrowPeriodDay() {
        return lastBorrowPeriodDay;
    }

    public int getFallStatus() {
        return fallStatus;
    }

    public String getFallDesc() {
        return fallDesc;
    }

    public int getTimes() {
        return times;
    }

    public BorrowStatus setTimes(int times) {
        this.times = times;
        return this;
    }

    public String getLastBorrowNid() {
        return lastBorrowNid;
    }

    public BorrowStatus setLastBorrowNid(String lastBorrowNid) {
        this.lastBorrowNid = lastBorrowNid;
        return this;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public BorrowStatus setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
        return this;
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public BorrowStatus setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
        return this;
    }

    // ---- the states PersonData and BaseActivity3 read ----
    int calculateState;

    public int getCalculateState() {
        return calculateState;
    }

    public int getAmountState() {
        return amountState;
    }

    public int getCreditAmount() {
        return creditAmount;
    }
}

