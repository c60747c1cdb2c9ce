/*
 * Share-result listener tied to a WeChatShareClickListener. Both of its callbacks are empty, so
 * nothing happens when a post made through it starts or finishes.
 */
package com.priteren.uzone.activitys;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
        final WeChatShareClickListener owner;

        ShareResultListener(WeChatShareClickListener weChatClickListener) {
            owner = weChatClickListener;
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        }

        @Override
        public void onStart() {
        }
    }
