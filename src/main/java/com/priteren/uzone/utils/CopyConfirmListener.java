/*
 * Neutral-button handler for the clipboard notice shown by JsBridge.copyUserOnUi; it only
 * dismisses the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class CopyConfirmListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     CopyConfirmListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
