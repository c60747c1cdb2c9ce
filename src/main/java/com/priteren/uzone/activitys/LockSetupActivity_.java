/*
 * Wraps GestureLockSetupActivity with view binding and reading of intent extras. onCreate makes
 * this activity's notifier current, registers for view changes and reads startMainPage and
 * navStrRes before the superclass onCreate, then restores the earlier notifier. Any later
 * setContentView call triggers onViewChanged, which binds the tip text and the two pattern views.
 * IntentBuilder writes both extras under the keys that loadExtras reads, and it launches from a
 * support fragment, a fragment or a context.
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
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.gusturelock.LockPatternView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockSetupActivity_
        extends GestureLockSetupActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder's setters and by loadExtras. Changing only one side
     * would stop the value from arriving, with no error.
     */
    public final static String NAV_STR_RES_EXTRA = "navStrRes";
    public final static String START_MAIN_PAGE_EXTRA = "startMainPage";

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init targets the current notifier, so this activity's notifier is
        // swapped in first. The earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Both extras are read before super.onCreate, so the superclass sees them from the start.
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
        // Binding follows the layout change immediately, so the fields stay null until a layout is
        // set through one of these overloads.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 there is no back-key dispatch to onBackPressed, so a first press
        // (repeat count 0) calls it here. The key is then still passed to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout with a matching view type. A missing id leaves its
        // field null, and a wrong type throws ClassCastException.
        mTipView = ((TextView) hasViews.findViewById(R.id.toast_settings));
        mThumbPatternView = ((LockPatternView) hasViews.findViewById(R.id.lock_pattern_thumb));
        mPatternView = ((LockPatternView) hasViews.findViewById(R.id.lock_pattern));
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is checked on its own, so an intent with only one of the two extras updates
        // only that field. For example, an intent carrying just navStrRes leaves startMainPage as
        // it was.
        if (extras_!= null) {
            if (extras_.containsKey(START_MAIN_PAGE_EXTRA)) {
                startMainPage = extras_.getBoolean(START_MAIN_PAGE_EXTRA);
            }
            if (extras_.containsKey(NAV_STR_RES_EXTRA)) {
                // getInt runs only when the key is present, so an absent key does not reset
                // navStrRes to 0.
                navStrRes = extras_.getInt(NAV_STR_RES_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading on a new intent updates whichever of the two fields that intent carries.
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LockSetupActivity_.class);


        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // this runs.
            super(fragment.getActivity(), LockSetupActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LockSetupActivity_.class);
            this.supportFragment = fragment;
        }

        public IntentBuilder withStartMainPage(boolean value) {
            return super.extra(LockSetupActivity_.START_MAIN_PAGE_EXTRA, value);
        }

        public IntentBuilder withNavStrRes(int value) {
            // Both setters return the builder, so
            // intent(ctx).withStartMainPage(true).withNavStrRes(value) puts two extras on one
            // intent.
            return super.extra(LockSetupActivity_.NAV_STR_RES_EXTRA, value);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in the order support fragment, framework fragment, then
            // context. The support fragment call carries no options.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options on a fragment launch need API 16 (JELLY_BEAN); earlier versions
                    // launch without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context gets a result back. Other contexts start the
                    // activity without one, ignoring requestCode.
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
