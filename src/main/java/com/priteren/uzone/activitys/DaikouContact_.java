/*
 * Binds LoanBaseActivity's two views and fills its loanInfo from the "loaninfo" parcelable extra.
 * init registers this instance with the swapped-in notifier and loads the extra before
 * super.onCreate, so loanInfo is set when the parent formats the contract. Each setContentView
 * override fires onViewChanged, so htmlView is bound before the parent loads HTML into it.
 * setIntent reloads the extra for a replacing intent.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.LoanInfoModle;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 代扣提醒: the contract page of LoanBaseActivity for the "loaninfo" extra (only the card is set).
 */
public final class DaikouContact_
        extends LoanBaseActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Both assignments must land before the parent's onCreate finishes, since it reads
        // loanInfo and htmlView without checks: loadExtras here covers loanInfo, and the
        // setContentView call inside the parent covers htmlView.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made later by other classes don't attach
        // to this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after the layout is attached, otherwise every findViewById in onViewChanged
        // would come back empty.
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
        // The animatorTextView id feeds animatorText, the field LoanBaseActivity declares for it.
        animatorText = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        htmlView = ((WebView) hasViews.findViewById(R.id.wv_html));
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // The caller must supply "loaninfo": without it loanInfo stays as it was, and
        // LoanBaseActivity.onCreate reads it unconditionally.
        if (extras_!= null) {
            if (extras_.containsKey("loaninfo")) {
                loanInfo = ((LoanInfoModle) extras_.getParcelable("loaninfo"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }
}
