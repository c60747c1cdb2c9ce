/*
 * Copies one repayment's time, day count and money amounts out of a JSON object into fields that
 * only have getters. Every missing or non-numeric key becomes 0 through optInt and optDouble with
 * fallback 0, and a null object leaves all nine fields at 0.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One repayment of a loan (an element of "repay_records" in borrow/get_history). Times are in
 * seconds. Serializable so that HistoryRecordItem can carry its list through a Parcel.
 */
public class RepayRecord implements Serializable {
    int repayTime;
    double repayAmount;
    double capital;
    double installmentInterest;
    double installmentFee;
    double overdueFee;
    int lateDays;
    double lateReminderFee;
    double lateInterest;

    public RepayRecord(JSONObject data) {
        if (data != null) {
            // optInt gives 0 for an absent key and drops any fraction, so 0 can't be told apart
            // from a missing time.
            repayTime = data.optInt("repay_time");
            // A non-numeric value such as "abc" also falls back to 0, just like a missing key.
            repayAmount = data.optDouble("repay_amount", 0);
            capital = data.optDouble("capital", 0);
            installmentInterest = data.optDouble("installment_interest", 0);
            installmentFee = data.optDouble("installment_fee", 0);
            overdueFee = data.optDouble("overdue_fee", 0);
            lateDays = data.optInt("late_days");
            lateReminderFee = data.optDouble("late_reminder_fee", 0);
            lateInterest = data.optDouble("late_interest", 0);
        }
    }

    public int getRepayTime() {
        return repayTime;
    }

    public double getRepayAmount() {
        return repayAmount;
    }

    public double getCapital() {
        return capital;
    }

    public double getInstallmentInterest() {
        return installmentInterest;
    }

    public double getInstallmentFee() {
        return installmentFee;
    }

    /**
     * Returns the overdue_fee value; late_interest and late_reminder_fee have their own getters.
     */
    public double getLateFee() {
        return overdueFee;
    }

    public int getLateDays() {
        return lateDays;
    }

    public double getLateReminderFee() {
        return lateReminderFee;
    }

    public double getLateInterest() {
        return lateInterest;
    }
}
