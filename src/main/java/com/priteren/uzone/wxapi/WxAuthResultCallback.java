/*
 * Handles the server's reply to the encrypted token upload: when the JSON reply has status 1, it
 * sends a "WEIXIN_AUTH_SUCCESS" broadcast through the activity held by the parent handler. Any
 * other status, a null or unparsable body, or a failed request produces no broadcast.
 */
package com.priteren.uzone.wxapi;

import android.content.Intent;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class WxAuthResultCallback extends AsyncHttpResponseHandler {
	final WxAccessTokenCallback parent;
	WxAuthResultCallback(WxAccessTokenCallback wxAccessTokenCallback) {
		this.parent = wxAccessTokenCallback;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		try {
			if (responseBody == null) return;
			// The failure body is decoded but not used, so a failed request ends here.
			new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			if (responseBody == null) return;
			String body = new String(responseBody, "UTF-8");

			JSONObject json = JSONObjectInstrumentation.init(body);
			// optInt gives 0 when status is missing or cannot be read as a number, so such a reply
			// counts as unsuccessful.
			int status = json.optInt("status");
			if (status == 1) {
				// The broadcast carries no extras; receivers learn only that the action fired.
				Intent intent = new Intent("WEIXIN_AUTH_SUCCESS");
				parent.activity.sendBroadcast(intent);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
