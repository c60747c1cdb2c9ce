// Stand-in for com.tencent.stat.DeviceInfoManager (Tencent MTA stats SDK).
package com.tencent.stat;

import android.content.Context;

/**
 * Context ignored; each call returns a new, empty DeviceInfo.
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager instance = new DeviceInfoManager();

    public static DeviceInfoManager getInstance(Context context) {
        return instance;
    }

    public DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo();
    }
}
