/*
 * Negative-button handler for the dialog shown while a loan is in progress and can be repaid; it
 * only dismisses.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class PersonalCenterCancelListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     PersonalCenterCancelListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
