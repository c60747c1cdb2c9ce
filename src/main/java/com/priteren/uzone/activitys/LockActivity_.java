/*
 * Wraps LockBaseActivity. Before the superclass onCreate it registers for view changes, loads the
 * shake animation and reads the relogin flag; after super.onCreate it sets the activity_lock_setup
 * layout itself. That setContentView call fires the notifier, and onViewChanged binds the phone,
 * name, image, pattern and tip views and then calls initViews, so initViews runs only after those
 * fields are assigned. On very old platforms the back key is routed to onBackPressed.
 * IntentBuilder carries the relogin flag and chooses how to launch the activity.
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
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.CircleImageView;
import com.priteren.uzone.gusturelock.LockPatternView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockActivity_
        extends LockBaseActivity
        implements HasViews, OnViewChangedListener {

    public final static String RELOGIN_EXTRA = "relogin";

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init registers with whichever notifier is current, so this activity's notifier is
        // installed first. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier has been restored. It still goes through
        // this activity's own notifier field, on which the listener was registered during init, so
        // onViewChanged still runs.
        setContentView(R.layout.activity_lock_setup);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The animation is loaded in init, ahead of super.onCreate and the layout, so it exists
        // before any view setup runs.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Below API level 5 the platform does not dispatch the back key to onBackPressed, so a
        // first press (repeat count 0) calls it here and held-down repeats are ignored. Either way
        // the event still goes on to super.onKeyDown.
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
        userPhoneText = ((TextView) hasViews.findViewById(R.id.lock_user_phone));
        userImage = ((CircleImageView) hasViews.findViewById(R.id.lock_user_image));
        lockPatternView = ((LockPatternView) hasViews.findViewById(R.id.lock_pattern));
        wrongTipText = ((TextView) hasViews.findViewById(R.id.lock_wrong_tip));
        userNameText = ((TextView) hasViews.findViewById(R.id.lock_user_name));
        // initViews is called only after all five fields are assigned. Any id missing from the
        // layout leaves its field null.
        initViews();
    }

    private void loadExtras() {
        // Without extras, relogin keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(RELOGIN_EXTRA)) {
                // getBoolean is reached only when the key exists, so a missing key never forces
                // relogin to false.
                relogin = extras_.getBoolean(RELOGIN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading after the swap makes relogin follow the new intent whenever that intent
        // carries the key.
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LockActivity_.class);


        }

        public IntentBuilder(Fragment fragment) {
            // The host activity of the fragment becomes the context, so the fragment has to be
            // attached at this point.
            super(fragment.getActivity(), LockActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LockActivity_.class);
            this.supportFragment = fragment;
        }

        public IntentBuilder withRelogin(boolean value) {
            // Writes the flag under RELOGIN_EXTRA, the key loadExtras reads back, and returns the
            // builder for chaining.
            return super.extra(LockActivity_.RELOGIN_EXTRA, value);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a framework fragment, which wins over the plain
            // context. No options are passed on the support fragment path.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Fragment launches with options need API 16 (JELLY_BEAN). Below that,
                    // lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A result can only come back to an Activity. For other contexts the activity
                    // is simply started, and requestCode has no effect.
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
