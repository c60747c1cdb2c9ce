package com.priteren.uzone.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the loading popup and the screen once the dorm data is in.
 */
class PersonIdentifyHandler extends Handler {
    final PersonIdentifyActivity activity;

    PersonIdentifyHandler(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup.dismiss();
        }
        activity.finish();
    }
}
