/*
 * A raw Parcelable.Creator for PaymentBalance. Interface calls forward to typed methods that build
 * one instance from the parcel or allocate a PaymentBalance array whose slots start null.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentBalanceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createPaymentBalance(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPaymentBalanceArray(size);
    }

    public PaymentBalance createPaymentBalance(Parcel source) {
        return new PaymentBalance(source);
    }

    public PaymentBalance[] newPaymentBalanceArray(int size) {
        return new PaymentBalance[size];
    }
}
