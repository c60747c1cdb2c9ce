package com.priteren.uzone.activitys;

import com.priteren.uzone.adapter.RecordAdapter;

class HistoryAdapterListener implements RecordAdapter.RecordChangeCallback {
    final HistoryRecordActivity activity;

    HistoryAdapterListener(HistoryRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Change notifications are ignored, so nothing is reloaded or refreshed when the adapter
     * changes.
     */
    @Override
    public void onChanged() {
    }
}
