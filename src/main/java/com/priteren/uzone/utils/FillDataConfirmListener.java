/*
 * Positive-button handler for the profile prompt that JsBridge.toLoanOnUi shows when canBorrow,
 * isBorrow and canRepay are all 0; it sends the user to PersonalData_.
 */
package com.priteren.uzone.utils;

import android.content.DialogInterface;
import android.content.Intent;

import com.priteren.uzone.R;
import com.priteren.uzone.activitys.PersonalData_;

class FillDataConfirmListener implements DialogInterface.OnClickListener {
	 final JsBridge owner; 
     FillDataConfirmListener (JsBridge ownerArg) {
         owner = ownerArg;
     }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The current page finishes before PersonalData_ opens.
		owner.activity.finish();
		owner.activity.startActivity(new Intent(owner.activity, PersonalData_.class));
		// Called right after startActivity so the left-slide pair replaces the default transition.
		owner.activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		
	}
}
