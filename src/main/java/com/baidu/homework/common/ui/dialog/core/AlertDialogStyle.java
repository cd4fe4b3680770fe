package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/**
 * How an AlertDialog is set up once its views are made.
 */
public class AlertDialogStyle {
    private boolean outsideCancelable = true;

    public AlertDialogStyle setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    void applyTo(DialogController controller, AlertDialog dialog, View view) {
        dialog.setCanceledOnTouchOutside(outsideCancelable);
    }
}
