/*
 * Click handler for the WeChat Moments share option in a MineActivity popup. It closes the popup,
 * stops with a toast when the WeChat API reports the app missing or unsupported, and otherwise
 * posts the share through shareService.
 */
package com.priteren.uzone.activitys;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.controller.UMWXHandler;

class WeixinCircleShareClick implements android.view.View.OnClickListener {

    final MineActivity activity;
    final UMWXHandler wxHandler;
    final PopupWindow popupWindow;

    WeixinCircleShareClick(MineActivity activity, PopupWindow popupWindow, UMWXHandler wxHandler) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.wxHandler = wxHandler;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();

        // A null wxHandler skips this check, and the share is posted anyway.
        if ((wxHandler != null) && !(wxHandler.getWXApi().isWXAppSupportAPI())) {
            Toast.makeText(activity, "未安装或版本不支持", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                new WeixinCircleShareListener(this));
    }
}
