/*
 * Re-enables the given view when run. The BaseActivity passed in is stored in a field that run
 * never reads.
 */
package com.priteren.uzone.activitys;

import android.view.View;

import com.priteren.uzone.network.BaseActivity;

class EnableViewRunnable implements Runnable {

	final BaseActivity activity;
	private final View view;

	EnableViewRunnable(BaseActivity baseActivity, View view) {
		activity = baseActivity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
