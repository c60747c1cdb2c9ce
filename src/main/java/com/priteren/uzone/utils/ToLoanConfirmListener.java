/*
 * Positive-button handler for the frozen-credit notice; like the cancel button, it only dismisses
 * the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class ToLoanConfirmListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     ToLoanConfirmListener(JsBridge ownerArg) {
        owner = ownerArg;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		
	}
}
