// Stand-in for com.umeng.socialize.weixin.controller.UMWXHandler (Umeng Social SDK 4.x WeChat platform).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UMWXHandler {
    private final IWXAPI api;

    /**
     * appSecret is ignored; Umeng's handler keeps it.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
        api = WXAPIFactory.createWXAPI(context, appId);
    }

    public IWXAPI getWXApi() {
        return api;
    }
}
