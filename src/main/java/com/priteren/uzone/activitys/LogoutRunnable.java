/*
 * Performs the local logout after a password change. It broadcasts RESET_INSERTED, clears the
 * saved user info, token, static session and login state, then opens LoginActivity_ and finishes
 * the ChangePasswordActivity.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;

import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;

class LogoutRunnable implements Runnable {

	final ChangePasswordActivity activity;

	LogoutRunnable(ChangePasswordActivity changePasswordActivity) {
		activity = changePasswordActivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent("RESET_INSERTED");
		activity.sendBroadcast(intent);

		AppConfig.clearUserInfo();
		AppConfig.saveToken("");
		BaseActivity.session = null;
		BaseActivity.clearLoginState();
		activity.startActivity(new Intent(activity, LoginActivity_.class));
		activity.finish();
	}
}
