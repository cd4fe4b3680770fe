package com.beltetix.math.activity.passport;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.core.DialogController;
import com.baidu.homework.common.ui.dialog.core.DialogViewModifier;
import com.beltetix.math.R;

/**
 * Restyles the dialog from showVerifyCodeConfirm so the second button gets gray text and its own
 * background. The null check leaves layouts without that id unchanged.
 */
class UserLoginFragment$5
        extends DialogViewModifier {
    final UserLoginFragment fragment;

    UserLoginFragment$5(UserLoginFragment loginFragment) {
        super();
        fragment = loginFragment;
    }

    @Override
    protected void customizeView(DialogController dialog, View view) {
        super.customizeView(dialog, view);
        TextView cancelButton = (TextView) view.findViewById(R.id.iknow_alert_dialog_button2);
        if (cancelButton != null) {
            cancelButton.setTextColor(fragment.g().getColor(R.color.common_gray_level_2));
            cancelButton.setBackgroundResource(R.drawable.skin_common_alter_dialog_selector_nbt);
        }
    }
}
