/*
 * Binds the loan-request screen onto WantLoanActivity. After each setContentView it looks up ten
 * views, including an AuthCodeButton and a code EditText. It copies a need_twice_refresh boolean
 * extra into needTwiceRefresh before the base onCreate runs and again on setIntent.
 * IWantLoanBuilder sets that extra and starts the screen from a context, a platform fragment or a
 * support fragment. There is no onKeyDown override here, so back-key handling is left to the base
 * class.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.AuthCodeButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The lint suppression affects only lint output, not behaviour.
 */
@SuppressLint("HandlerLeak")
public final class IWantLoan_
    extends WantLoanActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * The key written by needTwiceRefresh() in the builder and read back by loadExtras.
     */
    public static final String EXTRA_NEED_TWICE_REFRESH = "need_twice_refresh";
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier for the base onCreate only. Registering first ensures
        // that a layout set there triggers onViewChanged. Restoring the old notifier keeps other
        // listeners off this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are loaded before super.onCreate, so the base onCreate already sees
        // needTwiceRefresh.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is in place, so the lookups find the new views.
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

    public static IWantLoanBuilder intentBuilder(Context context) {
        return new IWantLoanBuilder(context);
    }

    public static IWantLoanBuilder intentBuilder(Fragment fragment) {
        return new IWantLoanBuilder(fragment);
    }

    public static IWantLoanBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IWantLoanBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ten lookups into base fields. An absent id gives null, and a mismatched view type makes
        // the cast throw ClassCastException.
        tipView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.parent));
        feeView = ((TextView) hasViews.findViewById(R.id.fee));
        validCodeInput = ((EditText) hasViews.findViewById(R.id.code));
        cardView = ((TextView) hasViews.findViewById(R.id.card_info));
        periodView = ((TextView) hasViews.findViewById(R.id.i_want_loan_day));
        phoneView = ((TextView) hasViews.findViewById(R.id.deal_phone));
        authCodeButton = ((AuthCodeButton) hasViews.findViewById(R.id.auth_btn));
        netAmountView = ((TextView) hasViews.findViewById(R.id.actualamount));
        amountView = ((TextView) hasViews.findViewById(R.id.i_want_loan_amount));
    }

    /**
     * With no bundle or no key, needTwiceRefresh is left as it was. A present key sets it to the
     * stored boolean, for example true from needTwiceRefresh(true).
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(EXTRA_NEED_TWICE_REFRESH)) {
            needTwiceRefresh = extras_.getBoolean(EXTRA_NEED_TWICE_REFRESH);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so that an intent delivered later can change needTwiceRefresh.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IWantLoanBuilder
        extends ActivityIntentBuilder<IWantLoanBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IWantLoanBuilder(Context context) {
            super(context, IWantLoan_ .class);
        }

        public IWantLoanBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is remembered as the
            // result receiver.
            super(fragment.getActivity(), IWantLoan_ .class);
            this.fragment = fragment;
        }

        public IWantLoanBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IWantLoan_ .class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
             // The launch route is chosen in order: support fragment (no options), platform
             // fragment (options only from JELLY_BEAN), Activity context via ActivityCompat, and
             // finally any other context. The last route has no request code, so no result
             // returns.
             if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                      fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                      fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                      ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode , lastOptions);
                    } else {
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                         context.startActivity(intent, lastOptions);
                      } else {
                         context.startActivity(intent);
                      }
                    }
                }
           }
        }

        /**
         * Writes the flag under EXTRA_NEED_TWICE_REFRESH and returns the builder for chaining.
         */
        public IWantLoanBuilder needTwiceRefresh(boolean needTwiceRefresh) {
            return super.extra(EXTRA_NEED_TWICE_REFRESH, needTwiceRefresh);
        }

    }

}
