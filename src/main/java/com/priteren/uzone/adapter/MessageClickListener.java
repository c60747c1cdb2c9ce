/*
 * Row click handler given to each MessageViewHolder at creation; its onClick takes no action.
 */
package com.priteren.uzone.adapter;

import android.view.View;

class MessageClickListener implements View.OnClickListener{

    final MessageAdapter.MessageViewHolder holder;

    MessageClickListener(MessageAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
