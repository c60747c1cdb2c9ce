package com.priteren.uzone.customviews;

import android.content.Context;

/** Tells the user the payout failed, with the server's reason. */
public class LoanFailDialog extends VerifyFailDialog {

    LoanFailDialog(Context context, String message) {
        super(context, "放款失败", message);
    }

    public static LoanFailDialog create(Context context, String message) {
        return new LoanFailDialog(context, message);
    }
}
