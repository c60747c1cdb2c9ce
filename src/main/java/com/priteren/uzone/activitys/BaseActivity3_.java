/*
 * Fills BaseActivity3's view fields from the layout the parent sets. onCreate puts this instance's
 * OnViewChangedNotifier in place around super.onCreate and registers this class with it, so
 * whichever setContentView overload the parent calls fires notifyViewChanged, which runs
 * onViewChanged and looks each field up by id. The notifier that was current before is put back
 * once super.onCreate returns.
 */
package com.priteren.uzone.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.ProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The home tab: binds BaseActivity3's views by their field names. MainActivity starts it.
 */
public final class BaseActivity3_
        extends BaseActivity3
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to happen before super.onCreate, because that is where setContentView runs;
        // the registration in init goes to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps later registrations by other classes off this
        // instance's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView because the lookups in onViewChanged find
        // nothing until the layout is attached.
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
        // A missing id leaves that field null, and a view of another type than the cast throws
        // ClassCastException here.
        statusText = ((TextView) hasViews.findViewById(R.id.statusText));
        bannerPager = ((ViewPager) hasViews.findViewById(R.id.bannerPager));
        statusLayout = ((RelativeLayout) hasViews.findViewById(R.id.statusLayout));
        circleContainer = ((RelativeLayout) hasViews.findViewById(R.id.circleContainer));
        borrowInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.borrowInfoLayout));
        progressView = ((ProgressView) hasViews.findViewById(R.id.progressView));
        newsTitleView = ((TextView) hasViews.findViewById(R.id.newsTitleView));
        periodText = ((TextView) hasViews.findViewById(R.id.periodText));
        actionText = ((TextView) hasViews.findViewById(R.id.actionText));
    }
}
