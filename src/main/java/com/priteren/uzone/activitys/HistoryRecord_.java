/*
 * Binds the history-list screen onto HistoryRecordActivity. After each setContentView, it looks up
 * a tip text, a RecyclerView and an empty-state layout, then calls the base setupRecyclerView with
 * those fields already set. onCreate makes this instance's notifier current only while the base
 * onCreate runs. HistoryRecordBuilder starts the screen from a context, a platform fragment or a
 * support fragment. No intent extras are read.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The lint suppressions only silence Android lint checks for this class; they change nothing at
 * run time.
 */
@SuppressLint({ "UseSparseArrays", "SimpleDateFormat", "HandlerLeak" })
public final class HistoryRecord_
    extends HistoryRecordActivity
    implements HasViews, OnViewChangedListener
{

    // Notifier owned by this instance; it links setContentView to onViewChanged.
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register before super.onCreate so that a content view set inside it reaches
        // onViewChanged; then put back the old notifier so that later registrations elsewhere do
        // not land here.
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
        // The notify follows the super call because the lookups need the new layout in place.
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

    public static HistoryRecordBuilder intentBuilder(Context context) {
        return new HistoryRecordBuilder(context);
    }

    public static HistoryRecordBuilder intentBuilder(Fragment fragment) {
        return new HistoryRecordBuilder(fragment);
    }

    public static HistoryRecordBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new HistoryRecordBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 the first back press (repeat count 0) is forwarded to
                // onBackPressed; super.onKeyDown still receives the event.
                if ((SdkVersionHelper.getSdkInt()<5)&&(event.getRepeatCount() == 0)) {
                    this.onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and a view of another type makes the cast throw.
        tipView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.content_recylerview));
        emptyView = ((RelativeLayout) hasViews.findViewById(R.id.no_content_layout));
        // setupRecyclerView comes after the three assignments so it can use recyclerView and
        // emptyView. It runs again on every later setContentView.
        setupRecyclerView();
    }

    public static class HistoryRecordBuilder
        extends ActivityIntentBuilder<HistoryRecordBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public HistoryRecordBuilder(Context context) {
            super(context, HistoryRecord_ .class);
        }

        public HistoryRecordBuilder(Fragment fragment) {
            super(fragment.getActivity(), HistoryRecord_ .class);
            // The host activity becomes the context, and the fragment is kept so results are
            // delivered to it.
            this.fragment = fragment;
        }

        public HistoryRecordBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HistoryRecord_ .class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
             // A support fragment is used without options. A platform fragment uses lastOptions on
             // API 16 or later. An Activity uses ActivityCompat. Any other context only starts the
             // activity, ignoring requestCode.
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
