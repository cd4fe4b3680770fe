package com.baidu.homework.common.ui.dialog;

import android.content.DialogInterface;

/**
 * Told of a tap on a row of a list dialog.
 */
public interface ItemClickListener {
    void onItemClick(DialogInterface dialog, int itemIndex, Object other);
}
