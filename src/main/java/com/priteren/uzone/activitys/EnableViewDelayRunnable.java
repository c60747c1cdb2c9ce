/*
 * Re-enables one view when run. The LoginBaseActivity is kept in a field, but run only touches the
 * view.
 */
package com.priteren.uzone.activitys;

import android.view.View;

class EnableViewDelayRunnable implements Runnable {

	final LoginBaseActivity activity;
	private final View view;

	EnableViewDelayRunnable(LoginBaseActivity loginBaseActivity, View view) {
		activity = loginBaseActivity;
		this.view = view;
	}

	@Override
	public void run() {
		view.setEnabled(true);
	}
}
