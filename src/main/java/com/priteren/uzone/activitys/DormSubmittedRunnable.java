package com.priteren.uzone.activitys;

/**
 * Runs after the loading popup has shown a while: hands over to the activity's handler.
 */
class DormSubmittedRunnable implements Runnable {
    final PersonIdentifyActivity activity;

    DormSubmittedRunnable(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
