package com.priteren.uzone.customviews;

import android.content.DialogInterface;
import android.view.View;

/** A button of VerifyFailDialog or LoanFailDialog was tapped; isOk is true for the confirm button. */
public interface OnMyButtonClickListener {
    void onClick(DialogInterface dialog, View view, int id, boolean isOk);
}
