// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat open SDK): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean isWXAppSupportAPI();

    /** Hands a result WeChat sent back (in the intent's extras) to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
