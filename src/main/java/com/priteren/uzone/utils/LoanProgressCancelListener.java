/*
 * Negative-button handler for the loan-in-progress dialog in JsBridge.toLoanOnUi; it only
 * dismisses the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class LoanProgressCancelListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     LoanProgressCancelListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
