/*
 * Negative-button handler for the complete-your-profile prompt in JsBridge.toLoanOnUi; it only
 * dismisses the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;

class FillDataCancelListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     FillDataCancelListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
