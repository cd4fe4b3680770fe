package com.beltetix.math.activity.passport;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.t;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.CommonPreference;

/**
 * Phone entry step of login. It prefills the number and shows a confirmation dialog for it.
 */
public class UserLoginFragment extends PassportBaseFragment {
    EditText phoneInput;
    TextView nextButton;
    t verifyRequest;
    boolean isVerifying = false;
    static int fragmentMode = 0;
    DialogHelper loadingDialog = new DialogHelper();

    public static UserLoginFragment newInstance() {
        UserLoginFragment fragment = new UserLoginFragment();
        return fragment;
    }

    @Override
    protected void bindViews() {
        backView.setOnClickListener(new UserLoginFragment$1(this));
        phoneInput = (EditText) findView(R.id.pfl_input);
        nextButton = (TextView) findView(R.id.pfl_next);
        nextButton.setOnClickListener(new UserLoginFragment$2(this));

        bindPhoneTextWatcher();

        // The saved number is tried first. The device number is read only if the field is still
        // empty after that.
        String lastNumber = PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER);
        if (!TextUtils.isEmpty(lastNumber)) {
            phoneInput.setText(lastNumber);
            //set last phone number
            phoneInput.setSelection(phoneInput.getText().length());
        }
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
        phoneInput.addTextChangedListener(new UserLoginFragment$3(this));
    }

    void showVerifyCodeConfirm(final String phoneNumber, final int modifyType) {
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(f(), R.layout.verify_code_confirm, null);
        TextView tv = (TextView) view.findViewById(R.id.verify_tip_text);
        TextView phoneNumTv = (TextView) view.findViewById(R.id.verify_phone_num_text);
        tv.setText(a(R.string.verify_code_confirm_tip));
        String phoneNumberToDisplay = phoneNumber;
        // The number is grouped as 3-4-rest, so "12345678901" becomes "123 4567 8901". A null
        // number, or one of 7 or fewer characters, is shown unchanged.
        if (phoneNumber != null && phoneNumber.length() > 7) {
            phoneNumberToDisplay = phoneNumber.substring(0, 3) + " ";
            phoneNumberToDisplay += phoneNumber.substring(3, 7) + " ";
            phoneNumberToDisplay += phoneNumber.substring(7, phoneNumber.length());
        }
        phoneNumTv.setText(phoneNumberToDisplay);

        dialogHelper.showViewDialogWithStyle(f(),
                "验证手机号码",
                "取消",
                "确认",
                new UserLoginFragment$4(this, phoneNumber, modifyType),
                view,
                true,
                true,
                null,
                -1,
                false,
                new UserLoginFragment$5(this));
        StatisticsLogger.log("VERIFY_SEND_DIALOG_SHOW");
    }

    private String readDevicePhoneNumber(Context context) {
        String devicePhoneNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // The result may be null, which isEmpty treats as empty, and it is then returned as
            // is. For example, "+86 123-4567-8901" becomes "12345678901", and anything over 11
            // digits is cut to the first 11.
            devicePhoneNumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(devicePhoneNumber)) {
                devicePhoneNumber = devicePhoneNumber.replaceAll("\\+86\\s*", "");
                devicePhoneNumber = devicePhoneNumber.replaceAll("\\D", "");
                if (devicePhoneNumber.length() > 11) {
                    devicePhoneNumber = devicePhoneNumber.substring(0, 11);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // in case app don't have permission to read phone state
        return devicePhoneNumber;
    }

    @Override protected int getLayoutId() {
        return R.layout.passport_fragment_login;
    }

    @Override public void s() {
        super.s();
        // The field is nulled after use, so a repeated call skips this block.
        if (verifyRequest != null) {
            verifyRequest.d();
            verifyRequest = null;
        }
    }

    public void clearPhoneFocus() {
        phoneInput.clearFocus();
        // The posted task runs after the focus change, queued on the view's message queue.
        phoneInput.post(new UserLoginFragment$6(this));
    }
}
