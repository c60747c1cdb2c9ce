// Stand-in for com.tencent.mm.sdk.modelmsg.SendAuth (WeChat open SDK): the sign-in answer with its auth code.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static final int TYPE = 1;

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        public int getType() {
            return TYPE;
        }

        /**
         * Reads only code; the SDK's Resp also reads state and url.
         */
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }

        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_wxapi_sendauth_resp_token", code);
        }
    }
}
