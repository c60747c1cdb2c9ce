/*
 * Summary click handler for RecordAdapter borrow rows: while the adapter has a callback, a tap
 * flips the sublayout between GONE and VISIBLE, and any other state, such as INVISIBLE, becomes
 * GONE.
 */
package com.priteren.uzone.adapter;

import android.view.View;

class BorrowToggleListener implements View.OnClickListener{

    final RecordAdapter adapter;
    final RecordAdapter.BorrowViewHolder holder;

    BorrowToggleListener(RecordAdapter adapter, RecordAdapter.BorrowViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            int status = holder.subLayout.getVisibility();
            holder.subLayout.setVisibility(View.GONE == status ? View.VISIBLE : View.GONE);
        }
    }
}
