// Stand-in for com.tencent.stat.DeviceInfo (Tencent MTA stats SDK): no device ids are read.
package com.tencent.stat;

public class DeviceInfo {
    public String getImei() {
        return null;
    }

    public String getMac() {
        return null;
    }

    public int getUserType() {
        return 0;
    }
}
