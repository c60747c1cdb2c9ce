/*
 * Result listener for WeChat Moments posts started by WeixinCircleShareClick. Both callbacks are
 * empty, so the start and outcome of the post, including its error code, are ignored.
 */
package com.priteren.uzone.activitys;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class WeixinCircleShareListener implements SocializeListeners.SnsPostListener {

    final WeixinCircleShareClick owner;
    WeixinCircleShareListener(WeixinCircleShareClick weixinCircleShareClick) {
        owner = weixinCircleShareClick;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
    }
}
