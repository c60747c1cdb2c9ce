package com.priteren.uzone.activitys;

import com.priteren.uzone.adapter.RecordAdapter;
import com.priteren.uzone.models.HistoryRecordItem;

class HistoryAdapterListener implements RecordAdapter.RecordChangeCallback {
    final HistoryRecordActivity activity;

    HistoryAdapterListener(HistoryRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the detail of the row's loan; repayStatus asks for its repayment records.
     */
    @Override
    public void onRecordClick(HistoryRecordItem record, boolean repayStatus) {
        HistoryRecordDetail_.intentBuilder(activity).historyRecord(record).repayStatus(repayStatus).start();
    }
}
