/*
 * Fills PersonIdentifyActivity's view fields from the layout the parent sets: a twelve-key pad,
 * the name, ID and card inputs, the picker labels, the two layout regions, submit and the message
 * view. onCreate puts this instance's notifier in place around super.onCreate and registers this
 * class with it, so whichever setContentView overload the parent uses fires onViewChanged right
 * after the layout is attached. The earlier notifier is restored when super.onCreate returns, and
 * no intent extras are read.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.ClearEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Identity form (PersonIdentifyActivity) with its views bound. The "fromIwantLoan" extra the home
 * screen passes has no field in the parent, so it is not read.
 */
public final class IdentityCardActivity_
        extends PersonIdentifyActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede super.onCreate, because the parent calls setContentView from there
        // and the notification has to reach this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations by other classes off this
        // instance.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        // Registration is all init does; unlike DaikouContact_, this form reads no extras.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView, because before the layout is attached
        // every lookup in onViewChanged would return null.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same order for the view-with-params overload, so the binding works whichever overload
        // the parent chooses.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initViews is not called here: the base onCreate calls it once the views are bound.
        keyboardOne = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_one));
        // The pad fields are matched by id one to one; a missing id leaves its field null and a
        // view of another type throws ClassCastException on the cast.
        keyboardTwo = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_two));
        keyboardThree = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_three));
        keyboardFour = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_four));
        keyboardFive = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_five));
        keyboardSix = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_sex));
        keyboardSeven = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_seven));
        keyboardEight = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_eight));
        keyboardNine = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_nine));
        keyboardZero = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_zero));
        // keyboardX and keyboardDel complete the pad beside the ten digit keys.
        keyboardX = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_x));
        keyboardDel = ((ImageView) hasViews.findViewById(R.id.pay_keyboard_del));
        // The three inputs are ClearEditText, so the layout must declare that class for these ids.
        nameEdit = ((ClearEditText) hasViews.findViewById(R.id.person_name));
        idCardEdit = ((ClearEditText) hasViews.findViewById(R.id.person_id));
        cardSolutionEdit = ((ClearEditText) hasViews.findViewById(R.id.one_card_solution));
        admissionYearText = ((TextView) hasViews.findViewById(R.id.admission_year));
        degreeText = ((TextView) hasViews.findViewById(R.id.degree));
        areaText = ((TextView) hasViews.findViewById(R.id.area));
        addressDetailText = ((TextView) hasViews.findViewById(R.id.address_detail));
        contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.content_layout));
        keyboardLayout = ((RelativeLayout) hasViews.findViewById(R.id.keyboard_layout));
        schoolNameText = ((TextView) hasViews.findViewById(R.id.school_name));
        submitButton = ((Button) hasViews.findViewById(R.id.submit));
        confirmTimesText = ((TextView) hasViews.findViewById(R.id.confirm_times));
        // Kept as a plain View, so the layout may use any view type for scan_id_card.
        scanIdCardView = hasViews.findViewById(R.id.scan_id_card);
        // The animatorTextView id feeds messageText here, while LoanBaseActivity's subclass binds
        // the same id to animatorText.
        messageText = ((TextView) hasViews.findViewById(R.id.animatorTextView));
    }
}
