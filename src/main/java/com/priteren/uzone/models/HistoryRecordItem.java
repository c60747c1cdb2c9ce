/*
 * Reads one loan record from JSON into strings, ints and doubles, and builds one RepayRecord for
 * each element of repay_records in array order. It carries the record through a Parcel with the
 * scalar fields first and the repayment list last as one serialized value. The getters return the
 * fields as stored, and the list getter returns the list object itself.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One loan of borrow/get_history with its repayment records. Times are in seconds; status 1 means
 * repaid. A null payload leaves an empty record.
 */
public class HistoryRecordItem implements Parcelable {
    String name = "";
    /**
     * Stays "0" only when data is null. With data present, a missing "amount" key becomes ""
     * through optString.
     */
    String amount = "0";
    int createTime;
    double periods;
    double periodDays;
    double fee;
    double rate;
    double interestRate;
    double rateDivisor;
    double extraFee;
    String remark = "";
    int borrowTime;
    int repayTime;
    int status;
    ArrayList<RepayRecord> repayRecords = new ArrayList<RepayRecord>();

    public HistoryRecordItem(JSONObject data) {
        if (data != null) {
            name = data.optString("name");
            amount = data.optString("amount");
            // optInt yields 0 for a missing key. The same holds for borrow_time, repay_time and
            // status.
            createTime = data.optInt("create_time");
            // The explicit 0 fallback matters because optDouble without one returns NaN for a
            // missing key.
            periods = data.optDouble("periods", 0);
            periodDays = data.optDouble("period_days", 0);
            fee = data.optDouble("fee", 0);
            rate = data.optDouble("rate", 0);
            interestRate = data.optDouble("interest_rate", 0);
            rateDivisor = data.optDouble("rate_divisor", 0);
            extraFee = data.optDouble("extra_fee", 0);
            remark = data.optString("remark");
            borrowTime = data.optInt("borrow_time");
            repayTime = data.optInt("repay_time");
            status = data.optInt("status");
            JSONArray repays = data.optJSONArray("repay_records");
            // A missing or non-array repay_records leaves the list empty rather than null.
            if (repays != null) {
                for (int i = 0; i < repays.length(); i++) {
                    repayRecords.add(new RepayRecord(repays.optJSONObject(i)));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    HistoryRecordItem(Parcel in) {
        // Reads in writeToParcel's order with matching types, readInt for each writeInt and
        // readDouble for each writeDouble. A mismatch would misread every value after it.
        name = in.readString();
        amount = in.readString();
        createTime = in.readInt();
        periods = in.readDouble();
        periodDays = in.readDouble();
        fee = in.readDouble();
        rate = in.readDouble();
        interestRate = in.readDouble();
        rateDivisor = in.readDouble();
        extraFee = in.readDouble();
        remark = in.readString();
        borrowTime = in.readInt();
        repayTime = in.readInt();
        status = in.readInt();
        // The list comes back as one Object from the serialized value written last. The cast is
        // unchecked, which is why this constructor carries the suppression.
        repayRecords = (ArrayList<RepayRecord>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeInt(createTime);
        dest.writeDouble(periods);
        dest.writeDouble(periodDays);
        dest.writeDouble(fee);
        dest.writeDouble(rate);
        dest.writeDouble(interestRate);
        dest.writeDouble(rateDivisor);
        dest.writeDouble(extraFee);
        dest.writeString(remark);
        dest.writeInt(borrowTime);
        dest.writeInt(repayTime);
        dest.writeInt(status);
        // The whole list goes in as one Serializable value, so each element must be serializable
        // for this write to succeed.
        dest.writeSerializable(repayRecords);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<HistoryRecordItem> CREATOR = new HistoryRecordItemCreator();

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public double getPeriods() {
        return periods;
    }

    public double getPeriodDays() {
        return periodDays;
    }

    public double getFee() {
        return fee;
    }

    public double getRate() {
        return rate;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public double getRateDivisor() {
        return rateDivisor;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public String getRemark() {
        return remark;
    }

    public int getBorrowTime() {
        return borrowTime;
    }

    public int getRepayTime() {
        return repayTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list, not a copy, so changes by the caller change this record.
     */
    public ArrayList<RepayRecord> getRepayRecords() {
        return repayRecords;
    }
}
