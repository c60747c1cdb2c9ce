/*
 * Wraps LoginBaseActivity so that its login form fields and the needSetGesture flag are filled in
 * before use. onCreate installs this activity's notifier, registers as its listener and reads the
 * extras ahead of the superclass onCreate, then restores the previous notifier. Any setContentView
 * overload fires the notifier, landing in onViewChanged, which binds the animator text, the
 * account and password inputs and the login button. IntentBuilder stores the flag under the key
 * that loadExtras reads and chooses how to start the activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priteren.uzone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lint warnings of these two kinds are silenced for this class's code.
 */
@SuppressLint(value = {"ResourceAsColor", "SimpleDateFormat"})
public final class LoginActivity_
        extends LoginBaseActivity
        implements HasViews, OnViewChangedListener {

    // The key's casing differs from the field name. Only this constant is used by both the builder
    // and loadExtras, so going through withNeedSetGesture avoids typing the key by hand.
    public final static String NEED_SET_GESTURE_EXTRA = "needsetGesture";

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier must be this activity's own before init registers with it. The
        // earlier notifier is reinstated after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // The flag is loaded before super.onCreate, so the superclass already sees needSetGesture.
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
        // Binding runs right after the layout is set, so none of the form fields is usable before
        // a setContentView call.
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
        // These ids are looked up in the layout just passed to setContentView. A missing id leaves
        // its field null, and a view of another type throws ClassCastException.
        animatorText = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        userAccountEdit = ((EditText) hasViews.findViewById(R.id.user_account));
        loginButton = ((Button) hasViews.findViewById(R.id.login_btn));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.user_password));
    }

    private void loadExtras() {
        // A missing extras bundle leaves needSetGesture untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // If the key is absent, the field keeps its value.
            if (extras_.containsKey(NEED_SET_GESTURE_EXTRA)) {
                needSetGesture = extras_.getBoolean(NEED_SET_GESTURE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading after the swap makes needSetGesture follow the new intent when that intent
        // carries the key.
        loadExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);


        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.supportFragment = fragment;
        }

        public IntentBuilder withNeedSetGesture(boolean value) {
            // Puts the flag under NEED_SET_GESTURE_EXTRA and returns the builder for chaining.
            return super.extra(LoginActivity_.NEED_SET_GESTURE_EXTRA, value);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in the order support fragment, framework fragment, then
            // context. lastOptions is not passed on the support fragment path.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launching from a fragment with options needs API 16 (JELLY_BEAN); older
                    // devices launch without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Results can only return to an Activity. A non-Activity context starts the
                    // activity, and requestCode is lost.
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
