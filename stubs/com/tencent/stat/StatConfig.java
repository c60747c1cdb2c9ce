// Stand-in for com.tencent.stat.StatConfig (Tencent MTA stats SDK): nothing is configured.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static String getAppKey(Context context) {
        return null;
    }

    public static String getCustomUserId(Context context) {
        return null;
    }

    public static String getInstallChannel(Context context) {
        return null;
    }

    public static String getMid(Context context) {
        return null;
    }
}
