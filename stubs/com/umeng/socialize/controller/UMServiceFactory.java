// Stand-in for com.umeng.socialize.controller.UMServiceFactory (Umeng Social SDK 4.x).
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
