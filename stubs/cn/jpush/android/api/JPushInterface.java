// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK 2.x): no push service here; the alias is taken as set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }
}
