package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltetix.math.R;

/**
 * The dialog an AlertDialogBuilder shows: title, message or custom view or list, and up to two
 * buttons that close it after telling their listener.
 */
public class AlertDialog extends Dialog {
    private final View content;
    private boolean canceledOnKeycodeBack = true;

    AlertDialog(DialogController controller, int themeResId) {
        super(controller.context, themeResId);
        content = controller.createView(this);
        setContentView(content);
        setOnCancelListener(controller.onCancelListener);
        setOnKeyListener(controller.onKeyListener);
        if (controller.style != null) {
            controller.style.applyTo(controller, this, content);
        }
    }

    public void setCanceledOnKeycodeBack(boolean canceledOnKeycodeBack) {
        this.canceledOnKeycodeBack = canceledOnKeycodeBack;
    }

    @Override
    public void onBackPressed() {
        if (canceledOnKeycodeBack) {
            super.onBackPressed();
        }
    }

    public void setShowTitle(boolean showTitle) {
        TextView title = (TextView) content.findViewById(R.id.iknow_alert_dialog_title);
        title.setVisibility(showTitle && !TextUtils.isEmpty(title.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the view with this id in the dialog as selected.
     */
    public void setSelectedId(int id) {
        View view = content.findViewById(id);
        if (view != null) {
            view.setSelected(true);
        }
    }
}
