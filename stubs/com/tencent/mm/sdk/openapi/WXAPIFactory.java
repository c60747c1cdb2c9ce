// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat open SDK): WeChat is not installed here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean isWXAppSupportAPI() {
                return false;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                // Only sign-in answers are handled; the SDK handles every response type.
                if (extras == null || extras.getInt("_wxapi_command_type") != SendAuth.TYPE) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }
        };
    }
}
