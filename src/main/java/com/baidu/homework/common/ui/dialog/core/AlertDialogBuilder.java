/*
 * Each setter stores one value in a shared DialogController and returns the builder for chaining,
 * and calling a setter again replaces the earlier value. show or showWithTheme then builds an
 * AlertDialog from that controller and shows it at once, so every value has to be set before then.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.beltetix.math.R;

/**
 * Collects a dialog's parts and shows it as an AlertDialog.
 */
public class AlertDialogBuilder {
    private final DialogController params;

    public AlertDialogBuilder(Context context) {
        params = new DialogController(context);
    }

    /**
     * Exposes the controller for settings the builder has no method for, such as its key listener.
     */
    public DialogController getParams() {
        return params;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    /**
     * The list goes into the same container as a view given to setView, below that view.
     */
    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemsListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.onCancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setStyle(AlertDialogStyle style) {
        params.style = style;
        return this;
    }

    public AlertDialog show() {
        return showWithTheme(R.style.common_alert_dialog_theme);
    }

    public AlertDialog showWithTheme(int themeResId) {
        // The dialog's constructor takes the texts, views and button listeners from params, so
        // setter calls after show leave this dialog unchanged.
        AlertDialog dialog = new AlertDialog(params, themeResId);
        dialog.show();
        return dialog;
    }
}
