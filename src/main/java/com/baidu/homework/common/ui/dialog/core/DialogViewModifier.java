package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/**
 * A style that may also change the dialog's views (its root view is handed to customizeView).
 */
public class DialogViewModifier extends AlertDialogStyle {
    protected void customizeView(DialogController dialog, View view) {
    }

    @Override
    void applyTo(DialogController controller, AlertDialog dialog, View view) {
        super.applyTo(controller, dialog, view);
        customizeView(controller, view);
    }
}
