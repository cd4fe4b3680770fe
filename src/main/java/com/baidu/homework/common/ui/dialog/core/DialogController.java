/*
 * Holds every value an AlertDialogBuilder sets, in package-private fields, and createView turns
 * them into the dialog's view tree while the AlertDialog is being constructed. The inflated layout
 * is filled in order: title, message, the custom view, an item list, then the two buttons. A tap
 * on a row or a button calls its listener first and then dismisses the dialog.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetix.math.R;

/**
 * What an AlertDialogBuilder was given, and the making of the dialog's views from it. A title,
 * message or button without text is left out. The left button is the positive one.
 */
public class DialogController {
    final Context context;
    CharSequence title;
    CharSequence message;
    View view;
    CharSequence[] items;
    DialogInterface.OnClickListener itemsListener;
    CharSequence positiveText;
    DialogInterface.OnClickListener positiveListener;
    CharSequence negativeText;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnCancelListener onCancelListener;
    /**
     * Becomes the dialog's key listener, and is set only through setOnKeyListener, which callers
     * reach through the builder's getParams.
     */
    DialogInterface.OnKeyListener onKeyListener;
    AlertDialogStyle style;

    DialogController(Context context) {
        this.context = context;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    View createView(final AlertDialog dialog) {
        // Inflated without a parent, because AlertDialog sets it as its content view.
        View root = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
        showText(root, R.id.iknow_alert_dialog_title, title);
        showText(root, R.id.iknow_alert_dialog_message, message);
        ViewGroup custom = (ViewGroup) root.findViewById(R.id.iknow_alert_dialog_custom);
        if (view != null) {
            // A View can have only one parent, so a custom view can't go into two dialogs built
            // from this controller.
            custom.addView(view);
        }
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // itemsListener is read from the field at the moment the row is tapped, so a
                    // later setItems changes what this list calls. position is the row index, 0
                    // for the first item.
                    itemsListener.onClick(dialog, position);
                    dialog.dismiss();
                }
            });
            custom.addView(list);
        }
        showButton(root, R.id.iknow_alert_dialog_button2, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, dialog);
        showButton(root, R.id.iknow_alert_dialog_button1, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, dialog);
        return root;
    }

    private static void showText(View root, int id, CharSequence text) {
        TextView textView = (TextView) root.findViewById(id);
        textView.setText(text);
        // TextUtils.isEmpty is true for both null and "", so either one hides the view.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void showButton(View root, int id, CharSequence text, final DialogInterface.OnClickListener listener,
                                   final int which, final AlertDialog dialog) {
        showText(root, id, text);
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button with no listener still closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
    }
}
