/*
 * Delivers a message with what set to 2 to the detail activity's handler, which then renders the
 * record.
 */
package com.priteren.uzone.activitys;

import android.os.Message;

class SendMessageRunnable implements Runnable {
    final RecordDetailActivity activity;

    SendMessageRunnable(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }
}
