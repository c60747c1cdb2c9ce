/*
 * Closes the identity activity when run and requests its slide transition; onResponse posts it one
 * second after a completed upload.
 */
package com.priteren.uzone.activitys;

import com.priteren.uzone.R;

class FinishActivityRunnable implements Runnable {
    final PersonIdentifyActivity activity;

    FinishActivityRunnable(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_exit_left_in, R.anim.push_left_out);
    }
}
