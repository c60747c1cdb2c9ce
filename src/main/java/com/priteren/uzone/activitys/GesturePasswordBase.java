/*
 * Keeps the toggle and the modify row in step with AppConfig.hasLockPattern: initViews and every
 * return from LockSetupActivity_ rerun showLockState. Switching on starts gesture setup for result
 * and lets the outcome set the shown state; switching off clears the "lock" preferences and the
 * enabled flag before refreshing.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;

import facebook.rebound.ToggleButton;

/**
 * Gesture lock on/off. The toggle shows the flag; on opens gesture setup, off clears the pattern
 * and the flag. The modify row (shown while on) draws a new pattern.
 */
public class GesturePasswordBase extends BaseActivity implements ToggleButton.OnToggleChanged {

	TextView titleView;
	RelativeLayout gestureLayout;
	ToggleButton gestureToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gesture_password);
		titleResId = R.string.nav_gesture_password;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		gestureToggle.setOnToggleChanged(this);
		showLockState();
	}

	private void showLockState() {
		if (AppConfig.hasLockPattern()) {
			gestureToggle.toggleOn();
		} else {
			gestureToggle.toggleOff();
		}
		// The modify row follows the stored pattern, not the toggle, so it hides again when setup
		// stores nothing.
		gestureLayout.setVisibility(AppConfig.hasLockPattern() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onToggle(boolean on) {
		if (on) {
			// Reuses the modify path; if setup is left without storing a pattern, showLockState in
			// onActivityResult turns the toggle back off.
			onModifyGestureClick(gestureToggle);
		} else {
			// Clearing removes every key in the "lock" preferences file, then the enabled flag is
			// reset and the view redrawn from the new state.
			getSharedPreferences("lock", MODE_PRIVATE).edit().clear().apply();
			AppConfig.setGestureLockEnabled(false);
			showLockState();
		}
	}

	public void onModifyGestureClick(View v) {
		startActivityForResult(new Intent(this, LockSetupActivity_.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code and any result, cancel included, so the screen always reflects
		// what is actually stored.
		showLockState();
	}
}
