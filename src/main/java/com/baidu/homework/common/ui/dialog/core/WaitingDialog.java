/*
 * showDialog is the only way to make one. It builds a row of a spinner and a text, sets that row
 * as the content and shows the dialog before returning it, so the caller only has to dismiss it.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.R;

/**
 * A spinner with a message, shown while something is under way.
 */
public class WaitingDialog extends Dialog {
    private WaitingDialog(Context context) {
        super(context, R.style.common_alert_dialog_theme);
    }

    public static WaitingDialog showDialog(Context context, CharSequence title, CharSequence message) {
        WaitingDialog dialog = new WaitingDialog(context);
        // A LinearLayout is horizontal by default, so the text sits to the right of the spinner.
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimensUtils.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundResource(R.drawable.common_dialog_bg);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        // Title "Saving" with message "Please wait" gives "Saving" over "Please wait". An empty
        // title gives the message alone.
        text.setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
        content.addView(text);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
