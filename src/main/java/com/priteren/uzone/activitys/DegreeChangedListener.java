/*
 * Turns the degree wheel's position into eduCode and degreeName on PersonIdentifyActivity and
 * shows the name.
 */
package com.priteren.uzone.activitys;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;

/**
 * Degree wheel: the position maps to eduCode "1" to "4" in degreeOptions order.
 */
class DegreeChangedListener implements OnWheelChangedListener {
    final PersonIdentifyActivity activity;

    DegreeChangedListener(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // The code is one-based: position 0 gives "1" and position 3 gives "4", while
        // degreeOptions is indexed zero-based with the same position.
        activity.eduCode = String.valueOf(newValue + 1);
        activity.degreeName = activity.degreeOptions[newValue];
        activity.degreeText.setText(activity.degreeName);
    }
}
