/*
 * Takes the JSON body of an earlier token response, nests it with the stored auth code and the
 * provider name "wechat", encrypts and Base64-encodes that bundle, and posts it with the device
 * uuid to the server's approve/add_access_token endpoint. The server's reply is handled by
 * WxAuthResultCallback, which reaches the activity through this handler's activity field. The
 * upload reads BaseActivity.authCode when the response arrives, so that static field must already
 * hold the current code.
 */
package com.priteren.uzone.wxapi;

import android.util.Log;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.ApiConfig;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.Base64Util;
import com.priteren.uzone.utils.CryptoUtils2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

class WxAccessTokenCallback extends AsyncHttpResponseHandler {
    /**
     * Serves as the context for the outgoing post and lets WxAuthResultCallback send its broadcast
     * through the same activity.
     */
    final WXEntryActivity activity;

    WxAccessTokenCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request ends handling here, so no upload is made.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body ends handling with no upload.
        if (responseBody == null) {
            return;
        }
        String body = null;
        try {
            // If UTF-8 decoding throws, body stays null and is still passed on to the JSON parse
            // below.
            body = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject tokenResponse = JSONObjectInstrumentation.init(body);
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("code", BaseActivity.authCode);
            params.put("third_name", "wechat");
            JSONObject json = new JSONObject();
            json.put("data", tokenResponse);
            // The token JSON is wrapped as {"data": tokenResponse} and stored under the data key
            // before the whole parameter set is turned into a string.
            params.put("data", json);
            RequestParams uploadParams = new RequestParams();
            // The string form of params is turned into bytes, encrypted with the app key and
            // Base64-encoded; this string and the uuid are the only values posted.
            String data = Base64Util.encode(CryptoUtils2.encrypt(params.toString().getBytes(), AppConfig.getKey()));
            Log.d("onSuccess", "data:" + data + "uuid:" + AppConfig.getUuid());
            uploadParams.put("data", data);
            uploadParams.put("uuid", AppConfig.getUuid());
            // Passing this handler lets the reply handler reach the activity.
            httpClient.post(activity, ApiConfig.baseUrl + "approve/add_access_token", uploadParams, new WxAuthResultCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
