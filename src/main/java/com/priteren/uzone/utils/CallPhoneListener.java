/*
 * Handles the call button of the dialog built by JsBridge.callPhoneOnUi: it starts a direct call
 * to the fixed number, then dismisses the dialog.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     CallPhoneListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + "4000000000")));
		dialog.dismiss();
	}
}
