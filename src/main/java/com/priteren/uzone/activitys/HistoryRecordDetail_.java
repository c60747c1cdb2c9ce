/*
 * Binds the record-detail screen onto RecordDetailActivity and feeds it two intent extras: a
 * repay-status flag and a HistoryRecordItem parcelable. The extras are copied into the base fields
 * before the base onCreate runs, and again whenever setIntent replaces the intent. Each
 * setContentView fires this instance's notifier so that onViewChanged can fill ten view fields.
 * HistoryRecordDetailBuilder writes the same two extras under the same keys and chooses how to
 * start the screen from a context, a platform fragment or a support fragment.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.HistoryRecordItem;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryRecordDetail_
    extends RecordDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by loadExtras and the builder setters. If one side changes, the value
     * is no longer found and the field keeps whatever it held.
     */
    public static final String EXTRA_REPAY_STATUS = "repay_status";
    public static final String EXTRA_HISTORY_RECORD = "history_record";
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets only super.onCreate. Views set during the base onCreate reach
        // this instance's onViewChanged, and the previous notifier is back in place afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before super.onCreate, so the base onCreate already sees
        // repayStatus and historyRecord.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is set, so the ten lookups in onViewChanged find the new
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

    public static HistoryRecordDetailBuilder intentBuilder(Context context) {
        return new HistoryRecordDetailBuilder(context);
    }

    public static HistoryRecordDetailBuilder intentBuilder(Fragment fragment) {
        return new HistoryRecordDetailBuilder(fragment);
    }

    public static HistoryRecordDetailBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new HistoryRecordDetailBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 the back key is turned into an onBackPressed call once per
                // press (repeat count 0). The key event is still passed to super.onKeyDown.
                if ((SdkVersionHelper.getSdkInt()<5)&&(event.getRepeatCount() == 0)) {
                    this.onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ten lookups; a missing id gives null, and a view of a different type makes the cast
        // throw.
        messageView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        periodView = ((TextView) hasViews.findViewById(R.id.period));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.content_scrollview));
        repayContainer = ((LinearLayout) hasViews.findViewById(R.id.historyrecord_layout));
        noteView = ((TextView) hasViews.findViewById(R.id.debitcard_num));
        totalView = ((TextView) hasViews.findViewById(R.id.tradding_fee));
        nameView = ((TextView) hasViews.findViewById(R.id.borrow_nid));
        basicInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.borrow_layout_begin));
        dateView = ((TextView) hasViews.findViewById(R.id.addtime));
        amountView = ((TextView) hasViews.findViewById(R.id.amount));
    }

    /**
     * A missing bundle or a missing key leaves the field unchanged rather than resetting it. For
     * example, a new intent carrying only repay_status keeps the earlier historyRecord.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(EXTRA_REPAY_STATUS)) {
            repayStatus = extras_.getBoolean(EXTRA_REPAY_STATUS);
        }
        if (extras_.containsKey(EXTRA_HISTORY_RECORD)) {
            // The cast throws ClassCastException if some other Parcelable type was stored under
            // this key.
            historyRecord = ((HistoryRecordItem) extras_.getParcelable(EXTRA_HISTORY_RECORD));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after setIntent lets a newly delivered intent update both fields; no views
        // are refreshed here.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class HistoryRecordDetailBuilder
        extends ActivityIntentBuilder<HistoryRecordDetailBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public HistoryRecordDetailBuilder(Context context) {
            super(context, HistoryRecordDetail_ .class);
        }

        public HistoryRecordDetailBuilder(Fragment fragment) {
            super(fragment.getActivity(), HistoryRecordDetail_ .class);
            this.fragment = fragment;
        }

        public HistoryRecordDetailBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HistoryRecordDetail_ .class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
             // A support fragment gets the result without options. A platform fragment uses
             // lastOptions only from JELLY_BEAN on. An Activity context uses ActivityCompat. Any
             // other context starts the activity without a request code, so no result comes back.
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
         * Puts the flag under EXTRA_REPAY_STATUS and returns the builder for chaining, for example
         * intentBuilder(ctx).repayStatus(true).historyRecord(item).startForResult(1).
         */
        public HistoryRecordDetailBuilder repayStatus(boolean repayStatus) {
            return super.extra(EXTRA_REPAY_STATUS, repayStatus);
        }

        /**
         * Stores the item as a parcelable under EXTRA_HISTORY_RECORD, which loadExtras reads back
         * with getParcelable.
         */
        public HistoryRecordDetailBuilder historyRecord(HistoryRecordItem historyRecord) {
            return super.extra(EXTRA_HISTORY_RECORD, historyRecord);
        }

    }

}
