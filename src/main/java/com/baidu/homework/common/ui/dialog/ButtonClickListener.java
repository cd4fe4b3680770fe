package com.baidu.homework.common.ui.dialog;

/**
 * Told which of a dialog's two buttons was tapped: the left one shows the first button name the
 * DialogHelper call takes, the right one the second.
 */
public interface ButtonClickListener {
    void onLeftButtonClick();

    void onRightButtonClick();
}
