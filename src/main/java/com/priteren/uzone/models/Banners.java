/*
 * Copies one banner's JSON fields into strings at construction and keeps the list position the
 * caller passes in. The getters only read those fields, and none of them exposes the position.
 */
package com.priteren.uzone.models;

import org.json.JSONObject;

/**
 * One home-page banner of banner/get_homepage_banner. type is pic, link, page or content.
 */
public class Banners {
    /**
     * Set only from the constructor argument; it is never read back by any member shown here.
     */
    int position;
    String imageUrl = "";
    String type = "";
    String linkUrl = "";
    String needLogin = "";
    String useWebview = "";
    String content = "";

    public Banners(JSONObject data, int position) {
        this.position = position;
        // A null object leaves every string "". A missing key also reads as "", because optString
        // falls back to "".
        if (data != null) {
            imageUrl = data.optString("imgurl");
            type = data.optString("type");
            linkUrl = data.optString("linkurl");
            needLogin = data.optString("needlogin");
            useWebview = data.optString("use_webview");
            content = data.optString("content");
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public String getUseWebview() {
        return useWebview;
    }

    public String getContent() {
        return content;
    }
}
