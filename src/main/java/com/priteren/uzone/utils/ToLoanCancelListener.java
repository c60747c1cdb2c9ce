/*
 * Negative-button handler for the frozen-credit notice in JsBridge.toLoanOnUi; it only dismisses
 * the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class ToLoanCancelListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     ToLoanCancelListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
