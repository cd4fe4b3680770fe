/*
 * First login step, where the user enters a phone number. The field is pre-filled from the saved
 * number, or else from the SIM line number. Next asks the server whether the phone has a password:
 * if it does, LoginActivity shows the password step; if not, a dialog confirms the number, sends
 * an SMS code and opens the code step. Both requests are stored in verifyRequest, so only the
 * latest is cancelled in onDestroy. One loadingDialog is shared by every request. The steps are
 * cast to LoginActivity, so the fragment must be hosted there.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.ui.dialog.core.DialogController;
import com.baidu.homework.common.ui.dialog.core.DialogViewModifier;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.SessionCheckPhoneStatus;
import com.beltetix.math.common.net.model.v1.SessionTokenLoginGetToken;
import com.beltetix.math.utils.ToastUtils;

public class UserLoginFragment extends PassportBaseFragment {
    EditText phoneInput;
    TextView nextButton;
    /**
     * Holds the phone-check request or the code request, whichever was sent last.
     */
    Request<?> verifyRequest;
    boolean isVerifying = false;
    static int fragmentMode = 0;
    DialogHelper loadingDialog = new DialogHelper();

    public static UserLoginFragment newInstance() {
        UserLoginFragment fragment = new UserLoginFragment();
        return fragment;
    }

    @Override
    protected void bindViews() {
        backView.setOnClickListener(new BackClickListener(this));
        phoneInput = (EditText) findView(R.id.pfl_input);
        nextButton = (TextView) findView(R.id.pfl_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        // Bound before the field is pre-filled, so setText below also runs the watcher and enables
        // the next button.
        bindPhoneTextWatcher();

        String lastNumber = PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER);
        if (!TextUtils.isEmpty(lastNumber)) {
            phoneInput.setText(lastNumber);
            //set last phone number
            phoneInput.setSelection(phoneInput.getText().length());
        }
        // Checks the field rather than lastNumber, so the device number is read only when no saved
        // number was set.
        if (TextUtils.isEmpty(phoneInput.getText())) {
            String devicePhoneNumber = readDevicePhoneNumber(context);
            if (!TextUtils.isEmpty(devicePhoneNumber)) {
                phoneInput.setText(devicePhoneNumber);
                Editable editable = phoneInput.getText();
                if (editable != null) {
                    phoneInput.setSelection(editable.toString().length());
                }
            }
        }
        phoneInput.requestFocus();
    }

    private void bindPhoneTextWatcher() {
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * Shows the number grouped 3-4-rest: "13812345678" becomes "138 1234 5678", and "12345678"
     * becomes "123 4567 8". A null number or one of 7 chars or fewer is shown as is.
     */
    void showVerifyCodeConfirm(final String phoneNumber, final int modifyType) {
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(getActivity(), R.layout.verify_code_confirm, null);
        TextView tv = (TextView) view.findViewById(R.id.verify_tip_text);
        TextView phoneNumTv = (TextView) view.findViewById(R.id.verify_phone_num_text);
        tv.setText(getString(R.string.verify_code_confirm_tip));
        String phoneNumberToDisplay = phoneNumber;
        if (phoneNumber != null && phoneNumber.length() > 7) {
            phoneNumberToDisplay = phoneNumber.substring(0, 3) + " ";
            phoneNumberToDisplay += phoneNumber.substring(3, 7) + " ";
            phoneNumberToDisplay += phoneNumber.substring(7, phoneNumber.length());
        }
        phoneNumTv.setText(phoneNumberToDisplay);

        // The dialog's confirm button is handled by SendCodeClickListener with the raw, ungrouped
        // number.
        dialogHelper.showViewDialogWithStyle(getActivity(),
                "验证手机号码",
                "取消",
                "确认",
                new SendCodeClickListener(this, phoneNumber, modifyType),
                view,
                true,
                true,
                null,
                -1,
                false,
                new VerifyDialogModifier(this));
        StatisticsLogger.log("VERIFY_SEND_DIALOG_SHOW");
    }

    /**
     * Normalises the SIM line number: every "+86" and the spaces after it are removed, then all
     * non-digits, and the rest is cut to 11 digits. Example: "+86 138-1234-5678" gives
     * "13812345678". getLine1Number may return null, which is passed back as is; the caller tests
     * with isEmpty.
     */
    private String readDevicePhoneNumber(Context context) {
        String devicePhoneNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            devicePhoneNumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(devicePhoneNumber)) {
                devicePhoneNumber = devicePhoneNumber.replaceAll("\\+86\\s*", "");
                devicePhoneNumber = devicePhoneNumber.replaceAll("\\D", "");
                if (devicePhoneNumber.length() > 11) {
                    devicePhoneNumber = devicePhoneNumber.substring(0, 11);
                }
            }
        } catch (SecurityException e) {
            // On a SecurityException getLine1Number never assigned, so the empty string is
            // returned.
            e.printStackTrace();
        }

        // in case app don't have permission to read phone state
        return devicePhoneNumber;
    }

    @Override protected int getLayoutId() {
        return R.layout.passport_fragment_login;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels whichever request is still stored, so its listeners do not touch a destroyed
        // fragment.
        if (verifyRequest != null) {
            verifyRequest.cancel();
            verifyRequest = null;
        }
    }

    public void clearPhoneFocus() {
        phoneInput.clearFocus();
        // Posted to the field's queue so the keyboard is hidden after the focus change has been
        // handled.
        phoneInput.post(new HideKeyboardRunnable(this));
    }

    /**
     * Back button of the phone step: leaves the login.
     */
    static class BackClickListener implements View.OnClickListener {
        final UserLoginFragment fragment;

        BackClickListener(UserLoginFragment loginFragment) {
            fragment = loginFragment;
        }

        @Override
        public void onClick(View view) {
            fragment.getActivity().finish();
        }
    }

    /**
     * Next button: asks the server about the phone. An invalid number is refused there.
     */
    static class NextClickListener implements View.OnClickListener {
        final UserLoginFragment fragment;

        NextClickListener(UserLoginFragment loginFragment) {
            fragment = loginFragment;
        }

        @Override
        public void onClick(View view) {
            // The number is sent as typed; its format is checked by the server, not here.
            String phone = fragment.phoneInput.getText().toString();
            fragment.clearPhoneFocus();
            fragment.loadingDialog.showWaiting(fragment.getActivity(), "请稍候...");
            // Replaces the stored handle without cancelling an earlier request.
            fragment.verifyRequest = Net.post(fragment.getActivity(), SessionCheckPhoneStatus.Input.buildInput(phone),
                    new PhoneStatusListener(this, phone), new NextErrorListener(this));
        }
    }

    /**
     * Answer of the next button's request: a phone with a password goes to the password step,
     * any other to the code, as a new account (type 1) or an account without password (type 3).
     */
    static class PhoneStatusListener extends ResponseListener<SessionCheckPhoneStatus> {
        final NextClickListener outerNext;
        final String phone;

        PhoneStatusListener(NextClickListener nextClickListener, String phoneNumber) {
            outerNext = nextClickListener;
            phone = phoneNumber;
        }

        @Override
        public void onResponse(SessionCheckPhoneStatus response) {
            outerNext.fragment.loadingDialog.dismissWaitingDialog();
            // hasPwd 1 opens the password step; otherwise isReg 1 gives type 3 and anything else
            // type 1. Example: hasPwd 0, isReg 0 gives type 1.
            if (response.hasPwd == 1) {
                ((LoginActivity) outerNext.fragment.getActivity()).showStep(UserLoginPasswordFragment.newInstance(phone));
            } else {
                outerNext.fragment.showVerifyCodeConfirm(phone, response.isReg == 1 ? 3 : 1);
            }
        }
    }

    static class NextErrorListener
            extends ErrorListener {
        final NextClickListener outerNext;

        NextErrorListener(NextClickListener nextClickListener) {
            super();
            outerNext = nextClickListener;
        }

        @Override
        public void onErrorResponse(NetError error) {
            outerNext.fragment.loadingDialog.dismissWaitingDialog();
            // An invalid number gets a fixed message; every other error shows its code's own text.
            if (error.getErrorCode() == ErrorCode.PHONE_NUMBER_INVALID) {
                ToastUtils.showToast(outerNext.fragment.getActivity(), "手机号不符合规范", false);
                return;
            }
            ToastUtils.showToast(outerNext.fragment.getActivity(), error.getErrorCode().getErrorInfo(), false);
        }
    }

    /**
     * Enables the next button while the phone field holds text.
     */
    static class PhoneTextWatcher implements TextWatcher {
        final UserLoginFragment fragment;

        PhoneTextWatcher(UserLoginFragment loginFragment) {
            fragment = loginFragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the new text s directly, so an empty field disables the button.
            fragment.nextButton.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    }

    /**
     * Buttons of the "验证手机号码" dialog: the left one (取消) only closes it, the right one (确认)
     * sends the SMS code and opens the code step.
     */
    static class SendCodeClickListener implements ButtonClickListener {
        final UserLoginFragment fragment;
        final String phone;
        final int modifyType;

        SendCodeClickListener(UserLoginFragment loginFragment, String phoneNumber, int type) {
            fragment = loginFragment;
            phone = phoneNumber;
            modifyType = type;
        }

        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRightButtonClick() {
            // Replaces verifyRequest as well. On success the waiting dialog closes and the code
            // step opens with the same phone and type; failures go to
            // LoginActivity.ErrorToastListener with the same loadingDialog, so it can close it.
            fragment.loadingDialog.showWaiting(fragment.getActivity(), "正在发送...");
            fragment.verifyRequest = Net.post(fragment.getActivity(), SessionTokenLoginGetToken.Input.buildInput(phone, 1, "sms"),
                    new ResponseListener<SessionTokenLoginGetToken>() {
                        @Override
                        public void onResponse(SessionTokenLoginGetToken response) {
                            fragment.loadingDialog.dismissWaitingDialog();
                            ((LoginActivity) fragment.getActivity()).showStep(UserLoginCodeFragment.newInstance(phone, modifyType));
                        }
                    }, new LoginActivity.ErrorToastListener(fragment.context, fragment.loadingDialog));
        }
    }

    /**
     * Restyles the dialog's second button with a gray text colour and its own background; the null
     * check skips this when the layout has no such button.
     */
    static class VerifyDialogModifier
            extends DialogViewModifier {
        final UserLoginFragment fragment;

        VerifyDialogModifier(UserLoginFragment loginFragment) {
            super();
            fragment = loginFragment;
        }

        @Override
        protected void customizeView(DialogController dialog, View view) {
            super.customizeView(dialog, view);
            TextView cancelButton = (TextView) view.findViewById(R.id.iknow_alert_dialog_button2);
            if (cancelButton != null) {
                cancelButton.setTextColor(fragment.getResources().getColor(R.color.common_gray_level_2));
                cancelButton.setBackgroundResource(R.drawable.skin_common_alter_dialog_selector_nbt);
            }
        }
    }

    /**
     * Hides the keyboard once the phone field has lost its focus.
     */
    static class HideKeyboardRunnable implements Runnable {
        final UserLoginFragment fragment;

        HideKeyboardRunnable(UserLoginFragment loginFragment) {
            fragment = loginFragment;
        }

        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the phone field's window token, so it targets the window that holds the field.
            imm.hideSoftInputFromWindow(fragment.phoneInput.getWindowToken(), 0);
        }
    }
}
