package com.priteren.uzone.activitys;

import android.content.DialogInterface;

/**
 * Cancel button of the dorm detail dialog: closes it and keeps the values.
 */
class AddressDetailCancelListener implements DialogInterface.OnClickListener {
    final PersonIdentifyActivity activity;

    AddressDetailCancelListener(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
