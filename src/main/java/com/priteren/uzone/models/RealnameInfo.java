package com.priteren.uzone.models;

import org.json.JSONObject;

/**
 * The same "realname" section as Realname, under the name UserDetail's constructor loads it.
 */
public class RealnameInfo extends Realname {

    public RealnameInfo() {
    }

    public RealnameInfo(JSONObject data) {
        super(data);
    }
}
