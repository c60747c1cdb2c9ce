/*
 * Holds twelve loan figures as strings for the contract pages and carries them through a Parcel.
 * There is no JSON constructor, so callers fill the values through the setters. Each value is ""
 * until its setter is called. A setter given null stores null, which writeString and readString
 * carry through the Parcel unchanged.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The figures of one loan as shown on the contract pages (LoanContact_, DaikouContact_).
 */
public class LoanInfoModle implements Parcelable {

    /**
     * The "" defaults mean unset values reach the pages as empty text rather than null.
     */
    String applyDate = "";
    String bankName = "";
    String cardNumber = "";
    String address = "";
    String amount = "";
    String loanDate = "";
    String name = "";
    String mobile = "";
    String totalRepay = "";
    /**
     * Held as text here, while HistoryRecordItem holds periodDays as a double.
     */
    String periodDays = "";
    String dueDate = "";
    String payDate = "";

    public LoanInfoModle() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected LoanInfoModle(Parcel in) {
        // A new field must be read here at the same position where writeToParcel writes it, or
        // every later value lands in the wrong field.
        applyDate = in.readString();
        bankName = in.readString();
        cardNumber = in.readString();
        address = in.readString();
        amount = in.readString();
        loanDate = in.readString();
        name = in.readString();
        mobile = in.readString();
        totalRepay = in.readString();
        periodDays = in.readString();
        dueDate = in.readString();
        payDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout: the dates and card first, then the borrower, then
        // the repayment figures.
        dest.writeString(applyDate);
        dest.writeString(bankName);
        dest.writeString(cardNumber);
        dest.writeString(address);
        dest.writeString(amount);
        dest.writeString(loanDate);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(totalRepay);
        dest.writeString(periodDays);
        dest.writeString(dueDate);
        dest.writeString(payDate);
    }

    public static final Parcelable.Creator CREATOR = new LoanInfoModleCreator();

    public String getApplyDate() { return applyDate; }

    /**
     * Stores the value as given, with no format check; the same holds for every setter below.
     */
    public void setApplyDate(String applyDate) { this.applyDate = applyDate; }

    public String getBankName() { return bankName; }

    public void setBankName(String bankName) { this.bankName = bankName; }

    public String getCardNumber() { return cardNumber; }

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getLoanDate() { return loanDate; }

    public void setLoanDate(String loanDate) { this.loanDate = loanDate; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getTotalRepay() { return totalRepay; }

    public void setTotalRepay(String totalRepay) { this.totalRepay = totalRepay; }

    public String getPeriodDays() { return periodDays; }

    public void setPeriodDays(String periodDays) { this.periodDays = periodDays; }

    public String getDueDate() { return dueDate; }

    public void setDueDate(String dueDate) { this.dueDate = dueDate; }

    public String getPayDate() { return payDate; }

    public void setPayDate(String payDate) { this.payDate = payDate; }
}
