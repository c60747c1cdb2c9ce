/*
 * Holds a card number and status as strings read from one JSON object. Status starts at "-1" but
 * becomes an empty string once parsed data lacks the key.
 */
package com.priteren.uzone.models;

import java.io.Serializable;

import org.json.JSONObject;

public class CardCount implements Serializable {

    String num = "";
    String status = "-1";

    public CardCount() {
    }

    public CardCount(JSONObject data) {
        if (data != null) {
            num = data.optString("num");
            status = data.optString("status");
        }
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    /** The identity form's name: the server's "-1" (no number yet) reads as empty there. */
    public String getCardNum() {
        // The constant is compared first, so a null num is not matched and the null from getNum is
        // returned rather than an exception.
        return "-1".equals(num) ? "" : getNum();
    }
}
