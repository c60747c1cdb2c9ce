package com.priteren.uzone.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.priteren.uzone.customviews.CircleImageView;
import com.priteren.uzone.gusturelock.LockPatternView;
import com.priteren.uzone.gusturelock.LockPatternView.Cell;
import com.priteren.uzone.gusturelock.LockPatternView.DisplayMode;
import com.priteren.uzone.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Gesture unlock: shows the last user's phone and name; the stored pattern restores the login from
 * the saved token and user. With relogin, or when no token is saved (logged out), it leads to the
 * login screen. The layout is set by LockActivity_ after onCreate, so this is a plain Activity.
 */
public class LockBaseActivity extends Activity implements LockPatternView.OnPatternListener {

	Animation shakeAnimation;
	boolean relogin = false;
	TextView userPhoneText;
	CircleImageView userImage;
	LockPatternView lockPatternView;
	TextView wrongTipText;
	TextView userNameText;
	private JSONObject user;

	/** Satisfies AndroidAnnotations' HasViews for LockActivity_. */
	@SuppressWarnings("unchecked")
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	void initViews() {
		try {
			user = new JSONObject(getSharedPreferences("login", MODE_PRIVATE).getString("user", "{}"));
		} catch (JSONException e) {
			user = new JSONObject();
		}
		userPhoneText.setText(user.optString("mobile"));
		userNameText.setText(user.optString("name"));
		lockPatternView.setOnPatternListener(this);
	}

	@Override
	public void onPatternStart() {
		wrongTipText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if (!LockPatternView.patternToString(pattern).equals(AppConfig.getLockPattern())) {
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			wrongTipText.setVisibility(View.VISIBLE);
			wrongTipText.startAnimation(shakeAnimation);
			return;
		}
		if (relogin || AppConfig.getToken().length() == 0) {
			startActivity(new Intent(this, LoginActivity_.class));
		} else {
			LoginBaseActivity.setLoginState(user, AppConfig.getToken());
			setResult(RESULT_OK);
		}
		finish();
	}
}
