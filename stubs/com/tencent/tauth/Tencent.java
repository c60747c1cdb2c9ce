// Stand-in for com.tencent.tauth.Tencent (QQ open SDK): no QQ here, so no SSO, no session; login and share open QQ's screens, and QQ's login answer reaches the listener through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    /** Whether the device has a QQ that supports SSO login; a host setting, off as on a device without QQ. */
    public static boolean qqInstalled = false;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** QQ's answer to a login (REQUEST_LOGIN): the JSON of its "key_response" extra on RESULT_OK, otherwise a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 11101) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra("key_response")));
        } catch (Exception e) {
            listener.onError(new UiError());
        }
        return true;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return qqInstalled;
    }

    public boolean isSessionValid() {
        return false;
    }

    /** Opens QQ's login screen (REQUEST_LOGIN = 11101); its answer comes back through onActivityResult. */
    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"), 11101);
        return 0;
    }

    /** Opens QQ's share screen (REQUEST_QQ_SHARE = 10103) with the share's title and summary. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity").putExtras(params), 10103);
    }
}
