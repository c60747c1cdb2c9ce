package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.priteren.uzone.R;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CryptoUtils;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Password login (user/login). Success sets the login state, keeps the token and the user for the
 * lock screen, sets the JPush alias and returns RESULT_OK; with needsetGesture it opens gesture
 * setup. A refused login shows the server's message in the tip bar.
 */
public class LoginBaseActivity extends BaseActivity {

	TextView animatorText;
	EditText userAccountEdit;
	Button loginButton;
	EditText passwordEdit;
	boolean needSetGesture = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		passwordEdit.addTextChangedListener(new PasswordLengthWatcher(this));
	}

	public void onLoginClick(View v) {
		// Against double submits; a refused login re-enables the button at once.
		v.setEnabled(false);
		v.postDelayed(new EnableViewDelayRunnable(this, v), 3000);
		RequestParams params = new RequestParams();
		params.put("phone", userAccountEdit.getText().toString());
		params.put("password", CryptoUtils.getInstance().encrypt(passwordEdit.getText().toString().getBytes()));
		sendRequest(new ApiRequest("user/login", params), true, "登录中...");
	}

	@Override
	protected void onResponse(ApiRequest apiRequest) {
		if (!isResponseOk()) {
			loginButton.post(new EnableViewRunnable(this, loginButton));
			return;
		}
		JSONObject data = responseJson.optJSONObject("data");
		setLoginState(data, data.optString("token"));
		AppConfig.saveToken(session);
		getSharedPreferences("login", MODE_PRIVATE).edit().putString("user", data.toString()).apply();
		JPushInterface.setAlias(appContext, appData.getUserId(), new TagAliasResultCallback(this));
		setResult(RESULT_OK);
		if (needSetGesture) {
			startActivity(new Intent(this, LockSetupActivity_.class));
		}
		finish();
	}

	/** The login answer's data (also the one kept for the lock screen) with the session token. */
	static void setLoginState(JSONObject data, String token) {
		session = token;
		userCode = code = data.optString("code");
		appData.loadLogin(data);
		appData.setToken(token);
		userInfo = appData;
	}
}
