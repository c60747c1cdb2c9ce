/*
 * Binds PersonData's view fields through a notifier swap. onCreate makes this activity's notifier
 * current, registers the activity and reads nav_title, then hands over to PersonData.onCreate and
 * afterwards puts the earlier notifier back. Any later setContentView call triggers onViewChanged,
 * which looks up the badges, images, title text and slide layout by id and only then starts the
 * animations. setIntent reads the extra again, so a new intent replaces navTitle.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Personal data activity: binds PersonData's views, runs its @AfterViews initAnimations and reads
 * the nav_title extra.
 */
public final class PersonalData_
        extends PersonData
        implements HasViews, OnViewChangedListener {

    static final String NAV_TITLE_EXTRA = "nav_title";
    /**
     * Owned by this activity; it is the current notifier only while onCreate runs.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in first makes the register call in init land on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // The extra is read before super.onCreate, where PersonData copies navTitle to title.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put back after PersonData.onCreate so that other screens register on their own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every variant notifies after the new view exists, so calling setContentView a second
        // time binds all the fields again from the new layout.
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
        // Any id missing from the layout leaves its field null, and initAnimations then sees that
        // null.
        identityBadge = ((ImageView) hasViews.findViewById(R.id.identityBadge));
        contactBadge = ((ImageView) hasViews.findViewById(R.id.contactBadge));
        alipayBadge = ((ImageView) hasViews.findViewById(R.id.alipayBadge));
        studentCardBadge = ((ImageView) hasViews.findViewById(R.id.studentCardBadge));
        allInfoBadge = ((ImageView) hasViews.findViewById(R.id.allInfoBadge));
        contactImage = ((ImageView) hasViews.findViewById(R.id.contactImage));
        alipayImage = ((ImageView) hasViews.findViewById(R.id.alipayImage));
        moreInfoImage = ((ImageView) hasViews.findViewById(R.id.moreInfoImage));
        consumeInfoImage = ((ImageView) hasViews.findViewById(R.id.consumeInfoImage));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.avatarImage));
        leftHandImage = ((ImageView) hasViews.findViewById(R.id.leftHandImage));
        rightHandImage = ((ImageView) hasViews.findViewById(R.id.rightHandImage));
        bannerImage = ((ImageView) hasViews.findViewById(R.id.bannerImage));
        identityImage = ((ImageView) hasViews.findViewById(R.id.identityImage));
        cloudLeftImage = ((ImageView) hasViews.findViewById(R.id.cloudLeftImage));
        cloudRightImage = ((ImageView) hasViews.findViewById(R.id.cloudRightImage));
        cloudFarImage = ((ImageView) hasViews.findViewById(R.id.cloudFarImage));
        cloudMidImage = ((ImageView) hasViews.findViewById(R.id.cloudMidImage));
        cloudNearImage = ((ImageView) hasViews.findViewById(R.id.cloudNearImage));
        slideLayout = ((RelativeLayout) hasViews.findViewById(R.id.slideLayout));
        // Called last, so every field above is assigned before the animations are built; calling
        // it earlier would leave some fields unset.
        initAnimations();
    }

    private void injectExtras() {
        // A missing extra keeps the default title 我的资料.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(NAV_TITLE_EXTRA)) {
            // If the key is present but maps to null, getString returns null, and that null
            // replaces the default title.
            navTitle = extras_.getString(NAV_TITLE_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps navTitle in step with the newest intent handed to the activity.
        injectExtras();
    }

}
