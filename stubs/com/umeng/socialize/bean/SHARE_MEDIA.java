// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng Social SDK 4.x): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
