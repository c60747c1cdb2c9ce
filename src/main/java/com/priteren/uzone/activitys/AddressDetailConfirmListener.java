package com.priteren.uzone.activitys;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Confirm button of the dorm detail dialog: takes over address, building and room and shows them
 * joined, as initViews does.
 */
class AddressDetailConfirmListener implements DialogInterface.OnClickListener {
    final PersonIdentifyActivity activity;
    final EditText addressEdit, buildingEdit, roomEdit;

    AddressDetailConfirmListener(PersonIdentifyActivity activity, EditText addressEdit, EditText buildingEdit, EditText roomEdit) {
        this.activity = activity;
        this.addressEdit = addressEdit;
        this.buildingEdit = buildingEdit;
        this.roomEdit = roomEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.address = addressEdit.getText().toString();
        activity.building = buildingEdit.getText().toString();
        activity.room = roomEdit.getText().toString();
        activity.addressDetailText.setText(activity.address + activity.building + activity.room);
    }
}
