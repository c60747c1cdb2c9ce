// Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng Social SDK 4.x): nothing is ever shared.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {
    /** Not shared: Umeng's "cancelled" status (success would be 200). */
    public static final int NOT_SHARED = 40000;

    /** The share starts and at once completes unshared, as with no app to share to. */
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SHARED, new SocializeEntity());
    }
}
