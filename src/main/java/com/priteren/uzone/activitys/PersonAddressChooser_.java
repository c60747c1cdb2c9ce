/*
 * Wires AddressChooserActivity to the AndroidAnnotations view notifier. onCreate makes this
 * activity's notifier current, registers the activity as its listener, lets the parent run, then
 * restores the previous notifier. Each setContentView variant calls the parent and then notifies,
 * which runs onViewChanged and fills the three spinner fields and the tip view from the layout.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.priteren.uzone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Area chooser (AddressChooserActivity) with its spinners and tip bar bound. It reads no extras.
 */
public final class PersonAddressChooser_
        extends AddressChooserActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because this swap happens first, registerOnViewChangedListener in init adds this
        // activity to its own notifier and not to whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later elsewhere from landing on
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is set, so findViewById in onViewChanged sees the new
        // views.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout makes findViewById return null, and the field stays null.
        provinceSpinner = ((Spinner) hasViews.findViewById(R.id.province_spinner));
        citySpinner = ((Spinner) hasViews.findViewById(R.id.city_spinner));
        districtSpinner = ((Spinner) hasViews.findViewById(R.id.district_spinner));
        tipView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
    }
}
