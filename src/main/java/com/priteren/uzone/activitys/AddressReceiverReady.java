/*
 * Broadcast receiver that, once the area database is ready, dismisses the owning
 * AddressChooserActivity's progress dialog and fills its address spinners.
 */
package com.priteren.uzone.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddressReceiverReady extends BroadcastReceiver {

    final AddressChooserActivity owner;

    AddressReceiverReady(AddressChooserActivity addressChooserActivity) {
        owner = addressChooserActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.dismissProgress(7);
        owner.populateSpinners();
    }
}
