// Stand-in for com.tencent.tauth.Tencent (QQ open SDK): no QQ here, so no SSO, no session; login opens QQ's login screen, share ends cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Whether the device has a QQ that supports SSO login; a host setting, off as on a device without QQ. */
    public static boolean qqInstalled = false;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return qqInstalled;
    }

    public boolean isSessionValid() {
        return false;
    }

    /** Opens QQ's login screen (REQUEST_LOGIN = 11101); its answer would come back through onActivityResult. */
    public int login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity"), 11101);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }
}
