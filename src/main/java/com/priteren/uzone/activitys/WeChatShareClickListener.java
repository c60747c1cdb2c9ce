/*
 * Closes the popup first on every tap. It then checks the WeChat API through the handler given by
 * MineActivity, and either shows a toast or posts the share through the activity's umeng service.
 */
package com.priteren.uzone.activitys;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * The share popup's WeChat (friends) button, the twin of WeixinCircleShareClick: shares through
 * umeng with ShareResultListener unless WeChat is missing.
 */
class WeChatShareClickListener implements android.view.View.OnClickListener {

    final MineActivity activity;
    final UMWXHandler wxHandler;
    final PopupWindow popupWindow;

    WeChatShareClickListener(MineActivity activity, PopupWindow popupWindow, UMWXHandler wxHandler) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.wxHandler = wxHandler;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();

        // A null handler skips this check, and the tap goes straight to the share.
        if ((wxHandler != null) && !(wxHandler.getWXApi().isWXAppSupportAPI())) {
            Toast.makeText(activity, "未安装或版本不支持", Toast.LENGTH_SHORT).show();
            return;
        }

        // This listener is passed to ShareResultListener, which then receives the share outcome.
        activity.shareService.postShare(activity, SHARE_MEDIA.WEIXIN, new ShareResultListener(this));
    }
}
