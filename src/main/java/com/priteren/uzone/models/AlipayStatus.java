/*
 * Holds the user's Alipay link as parsed from one JSON object: integer flags, a score string, and
 * the bound account's name, number and phone. Only the token status can be changed after parsing.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

public class AlipayStatus implements Serializable {
    int status;
    String alipayScore = "";
    /**
     * Starts at -1, but the JSON constructor sets it to 0 when is_show is absent, so -1 survives
     * only when no data object was given.
     */
    int isShow = -1;
    int skipAuthorize;
    int tokenStatus = 0;
    int bindState, cancelStatus;
    String account = "", accountName = "", accountMobile = "";

    public AlipayStatus() {
    }

    /**
     * Every field is read here. A null object keeps all defaults, including empty strings rather
     * than nulls.
     */
    public AlipayStatus(JSONObject data) {
        if (data != null) {
            status = data.optInt("status");
            skipAuthorize = data.optInt("skip_authorize");
            alipayScore = data.optString("alipay_score");
            isShow = data.optInt("is_show");
            tokenStatus = data.optInt("token_status");
            bindState = data.optInt("bind_state");
            cancelStatus = data.optInt("cancel_status");
            account = data.optString("account");
            accountName = data.optString("account_name");
            accountMobile = data.optString("account_mobile");
        }
    }

    public int getStatus() {
        return status;
    }

    public String getAlipayScore() {
        return alipayScore;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(int tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public int getSkipAuthorize() {
        return skipAuthorize;
    }

    public int getBindState() {
        return bindState;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountMobile() {
        return accountMobile;
    }
}
