/*
 * Turns any message it receives into a location request on the activity, so the GPS request runs
 * from the handler's message queue.
 */
package com.priteren.uzone.activitys;

import android.os.Handler;
import android.os.Message;

class LocationUpdateHandler extends Handler {
	final WantLoanActivity activity;

	LocationUpdateHandler(WantLoanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.requestLocation();
		super.handleMessage(msg);
	}
}
