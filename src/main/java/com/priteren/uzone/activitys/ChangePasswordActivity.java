/*
 * Changes the signed-in user's password, then logs the user out. subMitClick runs validateInput,
 * encrypts the old and new passwords with CryptoUtils, and sends user/modify_password. A
 * successful reply shows a success tip and sends user/logout. The logout reply schedules
 * LogoutRunnable, which clears the session and opens the login screen. Every tip is animated on
 * mTitleView.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.priteren.uzone.R;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.CommonUtils;
import com.priteren.uzone.utils.CryptoUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangePasswordActivity extends BaseActivity {

	@ViewById
	EditText oldPasswordInput;

	@ViewById
	EditText newPasswordInput;

	@ViewById
	EditText confirmPasswordInput;

	@ViewById
	TextView mTitleView;

	@ViewById
	Button mSubmitButton;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_password);
		titleResId = R.string.nav_change_pw;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		// The watcher gets this activity so it can react to edits in the confirm field.
		confirmPasswordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
	}

	@Override
	protected boolean validateInput() {
		if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
			showTip(R.string.original_password_not_null, 2);
			return false;
		}
		if (!CommonUtils.isValidPassword(newPasswordInput.getText().toString())) {
			showTip(R.string.edit_error_password, 2);
			return false;
		}
		if (!confirmPasswordInput.getText().toString()
				.equals(newPasswordInput.getText().toString())) {
			showTip(R.string.edit_error_debitcard_confirm, 2);
			return false;
		}
		return true;

	}

	@Override
	protected void onResponse(ApiRequest apiRequest) {
		// Replies that are not OK are dropped here, whichever request they belong to, so neither
		// the success tip nor the logout happens for them.
		if (!isResponseOk())
			return;
        if (apiRequest.matches("user/modify_password")) {
            showTip("修改成功,请重新登录", 3);
            // Logout is requested only after the password change succeeded.
            sendRequest(new ApiRequest("user/logout"), false, "");
        } else if (apiRequest.matches("user/logout")){
            // The 2000 ms delay leaves the success tip on screen before LogoutRunnable clears the
            // session and leaves this screen.
            new Handler().postDelayed(new LogoutRunnable(this), 2000);
        }
	}

	@Override
	protected void onRequestError(ApiRequest apiRequest) {

	}

	@Override
	public void onBackClick(View v) {
		super.onBackClick(v);
		finish();
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
	}

	public void subMitClick(View v) {
		if (validateInput()) {
			RequestParams params = new RequestParams();
			// Each password is turned into bytes with the platform default charset, and the
			// encrypt result is sent as the request parameter.
			params.put("old_password",
					CryptoUtils.getInstance().encrypt(oldPasswordInput.getText().toString().getBytes()));
			params.put("new_password",
					CryptoUtils.getInstance().encrypt(newPasswordInput.getText().toString().getBytes()));
			sendRequest(new ApiRequest("user/modify_password", params), true, "                提交中...");
		}
	}

	@Override
	protected void showTip(int promptRes, int type) {
		// Tips are shown while holding this activity's lock, so two showTip calls never run their
		// bodies at the same time.
		synchronized (this) {
			CommonUtils.showAnimatedTipRes(this, mTitleView, promptRes, type);
		}
	}

	@Override
	protected void showTip(String prompt, int type) {
		synchronized (this) {
			CommonUtils.showAnimatedTip(this, mTitleView, prompt, type);
		}
	}
}
