/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the incoming intent to the SDK,
 * which then calls onResp. A successful sign-in response stores its code in BaseActivity.authCode
 * and starts an asynchronous GET to sns/oauth2/access_token under ApiConfig.baseUrl with the app
 * id, secret, code and grant type, handled by WxAccessTokenCallback. The activity finishes after
 * every response, whether it succeeded or not.
 */
package com.priteren.uzone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.ApiConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Started by the WeChat SDK with the result of a WeChat sign-in. An auth code is kept in
 * BaseActivity.authCode and exchanged for an access token, which WxAccessTokenCallback forwards to
 * the app server.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    static final String APP_ID = "YOUR_WX_APP_ID";
    static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent handled last.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and failed or cancelled sign-ins, are dropped without any message.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            BaseActivity.authCode = ((SendAuth.Resp) resp).code;
            RequestParams params = new RequestParams();
            params.put("appid", APP_ID);
            params.put("secret", APP_SECRET);
            params.put("code", BaseActivity.authCode);
            params.put("grant_type", "authorization_code");
            new AsyncHttpClient().get(this, ApiConfig.baseUrl + "sns/oauth2/access_token", params,
                    new WxAccessTokenCallback(this));
        }
        // Runs right after the GET is queued, so the token reply arrives after this screen has
        // already finished.
        finish();
    }
}
