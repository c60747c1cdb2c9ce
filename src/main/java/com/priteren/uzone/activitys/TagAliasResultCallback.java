/*
 * Receives JPush tag and alias results for a LoginBaseActivity. gotResult ignores the code, alias
 * and tags.
 */
package com.priteren.uzone.activitys;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {

	final LoginBaseActivity activity;

	TagAliasResultCallback(LoginBaseActivity loginBaseActivity) {
		activity = loginBaseActivity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	}
}
