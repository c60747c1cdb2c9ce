/*
 * Walks the user through drawing an unlock gesture twice and saves it when both drawings agree.
 * onPatternDetected rejects drawings shorter than four cells and stores the first valid one. It
 * then sets step and calls refreshStep, which updates both pattern views and the tip for that
 * step. When the confirmation matches, the pattern string is written to the "lock" preferences,
 * the gesture lock is enabled, and the activity finishes with RESULT_OK. finish can then open
 * MainActivity when the startMainPage extra is true.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priteren.uzone.MainActivity;
import com.priteren.uzone.R;
import com.priteren.uzone.gusturelock.LockPatternView;
import com.priteren.uzone.gusturelock.LockPatternView.Cell;
import com.priteren.uzone.gusturelock.LockPatternView.DisplayMode;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class GestureLockSetupActivity extends BaseActivity implements View.OnClickListener,
		LockPatternView.OnPatternListener {

	/**
	 * Step codes that refreshStep switches on. onPatternDetected picks the step before each
	 * refresh.
	 */
	private static final int STEP_FIRST = 1;

	private static final int STEP_CONFIRM = 2;

	private static final int STEP_RETRY = 3;

	private static final int STEP_VERIFY = 4;

	@ViewById(R.id.lock_pattern)
	LockPatternView mPatternView;

	@ViewById(R.id.lock_pattern_thumb)
	LockPatternView mThumbPatternView;

	@ViewById
	TextView mTipView;

	/**
	 * Copy of the first accepted drawing. Null means nothing has been accepted yet, and
	 * onPatternDetected uses that to tell a first drawing from a confirmation.
	 */
	private List<LockPatternView.Cell> firstPattern;

	/**
	 * Set by onPatternDetected just before refreshStep runs STEP_VERIFY, which decides between
	 * saving and showing the mismatch tip.
	 */
	private boolean patternMatched = false;

	private int step;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lock);
		title = "设置手势密码";
		super.onCreate(savedInstanceState);
		mPatternView.setOnPatternListener(this);
		// The thumbnail also reports to this activity, so any pattern it emits goes through the
		// same onPatternDetected logic.
		mThumbPatternView.setOnPatternListener(this);
		// Transparent, so lines drawn with this paint do not show on the
		// thumbnail.
		mThumbPatternView.getLinePaint().setColor(Color.TRANSPARENT);

		step = STEP_FIRST;
		refreshStep();
	}

	/**
	 * Applies the UI for the current step; it has no effect for a step value outside the four
	 * cases.
	 */
	private void refreshStep() {
		switch (step) {
		case STEP_FIRST:
			firstPattern = null;
			patternMatched = false;
			mPatternView.clearPattern();
			mPatternView.enableInput();
			break;
		case STEP_CONFIRM:
			// Disabling, clearing and re-enabling wipes the first drawing from the main view
			// before the confirmation, while the thumbnail keeps showing it.
			mPatternView.disableInput();
			mPatternView.clearPattern();
			mPatternView.enableInput();
			mThumbPatternView.setPattern(DisplayMode.Correct, firstPattern);
			mTipView.setText("再次绘制解锁图案");
			break;
		case STEP_VERIFY: // 再次绘制结果
			if (patternMatched) {
				mPatternView.disableInput();
				mPatternView.clearPattern();
				mPatternView.enableInput();
				mThumbPatternView.setPattern(DisplayMode.Correct, firstPattern);
				// The clear is applied before the put on the same file, so afterwards the "lock"
				// file holds only lock_key.
				getSharedPreferences("lock", MODE_PRIVATE).edit().clear().apply(); // 清除原有值
				getSharedPreferences("lock", MODE_PRIVATE).edit().putString("lock_key", LockPatternView.patternToString(firstPattern)).apply();
				AppConfig.setGestureLockEnabled(true);
				// The result is set before finish, which may also launch MainActivity.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				mTipView.setTextColor(Color.RED);
				mTipView.setText("与上次绘制不一致，请重新绘制");
				mPatternView.setDisplayMode(DisplayMode.Wrong);
				mPatternView.enableInput();
			}
			break;
		case STEP_RETRY:
			mPatternView.clearPattern();
			mPatternView.enableInput();
			break;
		}
	}

	@Extra("navStrRes")
	int navStrRes;

	@Extra("startMainPage")
	boolean startMainPage = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	public void onBackClick(View v) {
		super.onBackClick(v);
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void finish() {
		super.finish();
		if (startMainPage) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
		}
	}

	// 跳过手势密码
	public void onSkipGestureLockClick(View v) {
		// No result is set here, so the caller receives the default RESULT_CANCELED unless a
		// result was set earlier.
		AppConfig.setGestureLockEnabled(false);
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<Cell> cells) {
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// 太短的图案
		if (pattern.size() < 4) {
			mTipView.setTextColor(Color.RED);
			mTipView.setText("绘制错误,至少绘制4个连接点");
			mPatternView.setDisplayMode(DisplayMode.Wrong);
			return;
		}
		// 输入第一次的密码
		if (firstPattern == null) {
			firstPattern = new ArrayList<Cell>(pattern);
			step = STEP_CONFIRM;
			refreshStep();
			return;
		}
		// 再次确认密码
		if (firstPattern.equals(pattern)) {
			patternMatched = true;
			step = STEP_VERIFY;
		} else {
			step = STEP_VERIFY;
			patternMatched = false;
		}
		refreshStep();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected boolean validateInput() {
		return false;
	}

	@Override
	protected void onResponse(ApiRequest apiRequest) {
	}

	@Override
	protected void onRequestError(ApiRequest apiRequest) {
	}

	@Override
	protected void showTip(int promptRes, int type) {
	}

	@Override
	protected void showTip(String prompt, int type) {
		// Only string tips are shown, as a toast. The resource-id overload above does nothing.
		CommonUtils.showToast(prompt, this, type);
	}
}
