package com.priteren.uzone.activitys;

import spinnerwheel.AbstractWheel;
import spinnerwheel.g;

/**
 * Admission-year wheel: takes the chosen year.
 */
class AdmissionYearChangedListener implements g {
    final PersonIdentifyActivity activity;

    AdmissionYearChangedListener(PersonIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(AbstractWheel wheel, int oldValue, int newValue) {
        activity.admissionYear = activity.yearOptions[newValue];
        activity.admissionYearText.setText(activity.admissionYear);
    }
}
