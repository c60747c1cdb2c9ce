package com.priteren.uzone.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.priteren.uzone.R;

/**
 * Keeps the submit button enabled only while the confirm field has at least 6 characters, as
 * PasswordLengthWatcher does for login.
 */
class ConfirmPasswordWatcher implements TextWatcher {

	final ChangePasswordActivity activity;

	ConfirmPasswordWatcher(ChangePasswordActivity changePasswordActivity) {
		activity = changePasswordActivity;
	}

	public void afterTextChanged(Editable s) {
		boolean enabled = activity.confirmPasswordInput.getText().length() >= 6;
		activity.mSubmitButton.setEnabled(enabled);
		activity.mSubmitButton.setBackgroundResource(enabled ? R.drawable.login_button_drawable : R.drawable.amount_freeze);
		activity.mSubmitButton.setAlpha(enabled ? 1.0F : 0.5F);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
