/*
 * Wraps ChangePasswordActivity so that its password form fields are bound once a layout is set.
 * onCreate installs this activity's notifier and registers the activity as its listener before the
 * superclass onCreate, then restores the previous notifier. Each setContentView overload fires
 * that notifier, and onViewChanged fills in the title text, the three password inputs and the
 * submit button. No intent extras are read, and IntentBuilder only decides how to launch the
 * activity.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class ModifyPassword_
        extends ChangePasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init registers with the current notifier, so this activity's notifier must be swapped in
        // first. The earlier notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Form fields become non-null only after this notification, so code that reads them has to
        // run after a layout is set.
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
        // Each lookup depends on the id being in the layout just set. A missing id leaves its
        // field null, and a mismatched view type throws ClassCastException.
        mTitleView = ((TextView) hasViews.findViewById(R.id.animatorTextView));
        oldPasswordInput = ((EditText) hasViews.findViewById(R.id.old_password));
        confirmPasswordInput = ((EditText) hasViews.findViewById(R.id.confirm_new_password));
        mSubmitButton = ((Button) hasViews.findViewById(R.id.submit));
        newPasswordInput = ((EditText) hasViews.findViewById(R.id.new_password));
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ModifyPassword_.class);


        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // this builder is created.
            super(fragment.getActivity(), ModifyPassword_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPassword_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a framework fragment, then the context. No
            // options are passed on the support fragment path.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options with a fragment launch need API 16 (JELLY_BEAN), so older devices
                    // start without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A result returns only to an Activity. For any other context the activity is
                    // just started, and requestCode is ignored.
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
