/*
 * Handles the verification-code button: a phone number that passes the mobile check starts the
 * countdown and asks the activity to send a "borrowcode" code, otherwise the code input is flagged
 * with an error; the countdown callbacks do nothing.
 */
package com.priteren.uzone.activitys;

import android.view.View;

import com.priteren.uzone.R;
import com.priteren.uzone.utils.AuthCodeListener;
import com.priteren.uzone.utils.CommonUtils;

class AuthCodeClickListener implements AuthCodeListener {
	final WantLoanActivity activity;

	AuthCodeClickListener(WantLoanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthClick(View view) {
		// 点击获取验证码
		if (CommonUtils.isMobileNumber(activity.phone)) {
			// Counting starts before the server answers; the activity's request failure paths call
			// reset to stop it.
			activity.authCodeButton.setCounting(true);
			activity.sendValidCode(activity.phone, "borrowcode", true);
		} else {
			activity.authCodeButton.setCounting(false);
			activity.validCodeInput.setError(activity.getString(R.string.edit_error_authcode));
		}
	}

	@Override
	public void onCountdownFinish() {
	}

	@Override
	public void onCountdownStart() {
	}
}
