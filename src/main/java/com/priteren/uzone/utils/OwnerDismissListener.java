/*
 * Negative-button handler for JsBridge's call dialog; it only dismisses, so cancelling places no
 * call.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class OwnerDismissListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     OwnerDismissListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
}
