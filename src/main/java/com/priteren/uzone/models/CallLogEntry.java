package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Extra (call-log) authorization info; only its state is read.
 */
public class CallLogEntry implements Serializable {
    String authState = "";

    public CallLogEntry() {
    }

    public CallLogEntry(JSONObject data) {
        if (data != null) {
            authState = data.optString("auth_state");
        }
    }

    public String getAuthState() {
        return authState;
    }
}
