/*
 * Binds a gesture-password screen onto GesturePasswordBase. onCreate makes this instance's
 * view-change notifier current while the base onCreate runs. Each setContentView overload then
 * fires that notifier, and onViewChanged looks up the title text, the gesture layout and the
 * toggle button into the base fields. The static intentBuilder methods return a
 * GesturePasswordBuilder aimed at this class, which picks how to launch it from a context, a
 * platform fragment or a support fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;

import facebook.rebound.ToggleButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GesturePassword_
    extends GesturePasswordBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: this activity registers itself on it in onCreate, and every
     * setContentView fires it, so the view lookups run only once a layout exists.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the old one. Registration has to
        // happen while it is current and before super.onCreate; otherwise a setContentView inside
        // the base onCreate would notify nobody and the view fields would stay null. Restoring the
        // previous notifier afterwards keeps other objects from registering on this one.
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
        // Firing after super.setContentView matters because onViewChanged calls findViewById,
        // which needs the new layout in place. A later setContentView rebinds all three fields to
        // the new views.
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

    public static GesturePasswordBuilder intentBuilder(Context context) {
        return new GesturePasswordBuilder(context);
    }

    public static GesturePasswordBuilder intentBuilder(Fragment fragment) {
        return new GesturePasswordBuilder(fragment);
    }

    public static GesturePasswordBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new GesturePasswordBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 the platform does not route the back key to onBackPressed, so
                // it is called here once per press; a repeat count of 0 skips auto-repeats from a
                // held key. Either way the event still goes on to super.onKeyDown.
                if ((SdkVersionHelper.getSdkInt()<5)&&(event.getRepeatCount() == 0)) {
                    this.onBackPressed();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the current layout. The cast throws
        // ClassCastException if the id names a view of another type.
        titleView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        gestureLayout = ((RelativeLayout) hasViews.findViewById(R.id.modify_gesturePassword));
        gestureToggle = ((ToggleButton) hasViews.findViewById(R.id.gesture_toggle));
    }

    public static class GesturePasswordBuilder
        extends ActivityIntentBuilder<GesturePasswordBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public GesturePasswordBuilder(Context context) {
            super(context, GesturePassword_ .class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment, so
         * startForResult can deliver the result to the fragment instead of the activity.
         */
        public GesturePasswordBuilder(Fragment fragment) {
            super(fragment.getActivity(), GesturePassword_ .class);
            this.fragment = fragment;
        }

        public GesturePasswordBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GesturePassword_ .class);
            supportFragment = fragment;
        }

        /**
         * The launch path depends on the source. A support fragment receives the result without
         * options. A platform fragment passes lastOptions only on JELLY_BEAN (API 16) or later. An
         * Activity context goes through ActivityCompat with options. Any other context just starts
         * the activity, so requestCode is dropped and no result returns.
         */
        @Override
        public void startForResult(int requestCode) {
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
