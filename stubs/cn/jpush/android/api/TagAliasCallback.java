// Stand-in for cn.jpush.android.api.TagAliasCallback (JPush Android SDK 2.x): the alias/tags result (code 0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
