/*
 * A raw Parcelable.Creator for HistoryRecordItem. createFromParcel hands the parcel to the item's
 * Parcel constructor, and newArray returns a HistoryRecordItem array of the requested length with
 * null slots.
 */
package com.priteren.uzone.models;

import android.os.Parcel;
import android.os.Parcelable;

final class HistoryRecordItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createHistoryRecordItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newHistoryRecordItemArray(size);
    }

    public HistoryRecordItem createHistoryRecordItem(Parcel source) {
        return new HistoryRecordItem(source);
    }

    public HistoryRecordItem[] newHistoryRecordItemArray(int size) {
        return new HistoryRecordItem[size];
    }
}
