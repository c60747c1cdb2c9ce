/*
 * Binds the repayment screen onto IWantRepayBase. After each setContentView it looks up nine text
 * views for title, dates, amounts, fees, late interest and amount already repaid. onCreate makes
 * this instance's notifier current while the base onCreate runs, so a layout set there triggers
 * the lookups. IWantRepayBuilder starts the screen from a context, a platform fragment or a
 * support fragment. No intent extras are read.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.uzone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IWantRepay_
    extends IWantRepayBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance: registered on in onCreate, fired from every setContentView
     * overload.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This order is required. The notifier is made current and this activity registered before
        // super.onCreate, otherwise a layout set there would never reach onViewChanged. Afterwards
        // the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets the nine lookups see the new layout. Each
        // later call rebinds them.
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

    public static IWantRepayBuilder intentBuilder(Context context) {
        return new IWantRepayBuilder(context);
    }

    public static IWantRepayBuilder intentBuilder(Fragment fragment) {
        return new IWantRepayBuilder(fragment);
    }

    public static IWantRepayBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IWantRepayBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 the first back press (repeat count 0) is forwarded to
                // onBackPressed; held-key repeats are skipped, and the event is always passed on
                // to super.onKeyDown.
                if ((SdkVersionHelper.getSdkInt()<5)&&(event.getRepeatCount() == 0)) {
                    this.onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup gives null if the id is missing from the layout, and the cast throws if the
        // id belongs to a view that is not a TextView.
        expireDayView = ((TextView) hasViews.findViewById(R.id.one_period_expire_day));
        alreadyRepayView = ((TextView) hasViews.findViewById(R.id.one_period_already_repay));
        lateInterestView = ((TextView) hasViews.findViewById(R.id.late_interest));
        endTradingFeeView = ((TextView) hasViews.findViewById(R.id.one_period_end_trading_fee));
        periodAmountView = ((TextView) hasViews.findViewById(R.id.one_period_amount));
        titleView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        repayDayView = ((TextView) hasViews.findViewById(R.id.repay_day));
        borrowDateView = ((TextView) hasViews.findViewById(R.id.borrow_date));
        borrowAmountView = ((TextView) hasViews.findViewById(R.id.one_period_borrow_amount));
    }

    public static class IWantRepayBuilder
        extends ActivityIntentBuilder<IWantRepayBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IWantRepayBuilder(Context context) {
            super(context, IWantRepay_ .class);
        }

        public IWantRepayBuilder(Fragment fragment) {
            // The host activity is used as the context, and the fragment is saved so
            // startForResult can return the result to it.
            super(fragment.getActivity(), IWantRepay_ .class);
            this.fragment = fragment;
        }

        public IWantRepayBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IWantRepay_ .class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
             // Launch order: support fragment without options, platform fragment with lastOptions
             // on API 16 or later, Activity via ActivityCompat, and finally a plain context. A
             // plain context starts the activity without requestCode, so no result is delivered.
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

    }

}
