/*
 * Copies the admission-year wheel's new position into PersonIdentifyActivity: the string at that
 * index of yearOptions becomes admissionYear and is shown in admissionYearText.
 */
package com.priteren.uzone.activitys;

import spinnerwheel.AbstractWheel;
import spinnerwheel.OnWheelChangedListener;

/**
 * Admission-year wheel: takes the chosen year.
 */
class AdmissionYearChangedListener implements OnWheelChangedListener {
    final PersonIdentifyActivity activity;

    AdmissionYearChangedListener(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // newValue indexes yearOptions directly, so the wheel must offer no more items than that
        // array holds.
        activity.admissionYear = activity.yearOptions[newValue];
        activity.admissionYearText.setText(activity.admissionYear);
    }
}
