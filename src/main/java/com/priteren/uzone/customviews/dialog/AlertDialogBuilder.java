/*
 * Wraps the platform AlertDialog.Builder so that each setter forwards its value and returns this
 * for chaining. The outside-touch flag is the one setting the platform builder does not take, so
 * it is kept in a field until create() builds the dialog and applies it. Callers chain the setters
 * they need and end with create(). create() returns the dialog without showing it.
 */
package com.priteren.uzone.customviews.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog builder: the platform builder with chained setters.
 */
public class AlertDialogBuilder {

    private final AlertDialog.Builder builder;
    /**
     * Starts as true, so a dialog built here is set to cancel on an outside touch unless
     * setCanceledOnTouchOutside(false) is called before create().
     */
    private boolean canceledOnTouchOutside = true;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setMessageRes(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        // Only stored here; it reaches the dialog in create(). Calling this after create() has no
        // effect on a dialog that was already built.
        canceledOnTouchOutside = cancel;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public Dialog create() {
        AlertDialog dialog = builder.create();
        // Set on the built dialog because this is a Dialog property, not a builder one. Each call
        // to create() applies the current field value to its new dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
