/*
 * A raw Parcelable.Creator for LoanInfoModle. The untyped interface methods forward to typed ones
 * that build from a parcel or return a sized array of nulls.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class LoanInfoModleCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createLoanInfoModle(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newLoanInfoModleArray(size);
    }

    public LoanInfoModle createLoanInfoModle(Parcel source) {
        return new LoanInfoModle(source);
    }

    public LoanInfoModle[] newLoanInfoModleArray(int size) {
        return new LoanInfoModle[size];
    }
}
