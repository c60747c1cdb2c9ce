/*
 * Enables the login button of a LoginBaseActivity once its password field holds at least six
 * characters, and disables and dims it otherwise. The check runs after every text change.
 */
package com.priteren.uzone.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.priteren.uzone.R;

class PasswordLengthWatcher implements TextWatcher {

	final LoginBaseActivity activity;

	PasswordLengthWatcher(LoginBaseActivity loginBaseActivity) {
		activity = loginBaseActivity;
	}

	/**
	 * The length is read from passwordEdit, not from s. For example, 5 characters give a disabled
	 * button with the amount_freeze background at alpha 0.5, and 6 characters give an enabled
	 * button at full opacity.
	 */
	public void afterTextChanged(Editable s) {
		if (activity.passwordEdit.getText().length() >= 6) {
			activity.loginButton.setEnabled(true);
			activity.loginButton.setBackgroundResource(R.drawable.login_button_drawable);
			activity.loginButton.setAlpha(1.0F);
		} else {
			activity.loginButton.setEnabled(false);
			activity.loginButton.setBackgroundResource(R.drawable.amount_freeze);
			activity.loginButton.setAlpha(0.5F);
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
