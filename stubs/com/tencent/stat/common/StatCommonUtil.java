// Stand-in for com.tencent.stat.common.StatCommonUtil (Tencent MTA stats SDK).
package com.tencent.stat.common;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event indexes count up from 1 per process, shared across contexts; getInstallState always
 * returns 0.
 */
public class StatCommonUtil {
    private static int eventIndex = 0;

    public static synchronized int getEventIndex(Context context) {
        return ++eventIndex;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Puts the value unless it is null or empty. */
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    public static int getInstallState(Context context) {
        return 0;
    }
}
