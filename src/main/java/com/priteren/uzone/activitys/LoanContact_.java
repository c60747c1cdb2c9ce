/*
 * Wraps LoanBaseActivity so that its view fields and its loan info are filled in without manual
 * lookups. onCreate makes this activity's notifier current, registers the activity as its listener
 * and reads the intent extras before the superclass onCreate runs. Each setContentView overload
 * then fires the notifier, which lands in onViewChanged to bind animatorText and htmlView. The
 * nested IntentBuilder puts a LoanInfoModle under the same key that loadExtras reads, and it picks
 * how to launch the activity from whatever it was built with.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.LoanInfoModle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanContact_
        extends LoanBaseActivity
        implements HasViews, OnViewChangedListener {

    public final static String LOAN_INFO_EXTRA = "loaninfo";

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init registers against whichever notifier is current, so this activity's notifier is
        // swapped in first. The earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Extras are read before super.onCreate, so the superclass already sees loanInfo when it
        // runs.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound only after a layout is in place, so the bound fields stay null until one
        // of these overloads has run.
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

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout. A missing id leaves the field null,
        // and a view of another type makes the cast throw ClassCastException.
        animatorText = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        htmlView = ((WebView) hasViews.findViewById(R.id.wv_html));
    }

    private void loadExtras() {
        // With no extras at all, loanInfo is left untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // If the key is absent, loanInfo keeps whatever value it had.
            if (extras_.containsKey(LOAN_INFO_EXTRA)) {
                // The cast expects a LoanInfoModle, so a different Parcelable stored under this
                // key throws ClassCastException.
                loanInfo = ((LoanInfoModle) extras_.getParcelable(LOAN_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after the swap keeps loanInfo in step with the newest intent. A new intent
        // without the key leaves the old value in place.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoanContact_.class);


        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity supplies the context, so the fragment must be attached
            // to an activity when the builder is made.
            super(fragment.getActivity(), LoanContact_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoanContact_.class);
            this.supportFragment = fragment;
        }

        public IntentBuilder withLoanInfo(LoanInfoModle value) {
            // Stores the value under LOAN_INFO_EXTRA, the key loadExtras looks for, and returns
            // the builder so calls can be chained.
            return super.extra(LoanContact_.LOAN_INFO_EXTRA, value);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in this order: support fragment, then framework
            // fragment, then the context. The support fragment path passes no options, so
            // lastOptions is not used there.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Passing options to a fragment launch needs API 16 (JELLY_BEAN), so older
                    // devices launch without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result. Any other context just starts the
                    // activity, and requestCode goes unused on that path.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
