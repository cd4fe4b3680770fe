/*
 * Checks the login gate of BaseActivity and the two-button dialog of DialogHelper under
 * Robolectric alone, without AppTestBase's server.
 */
package com.beltetix.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.DialogHelper;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {
    /**
     * A field initializer, so each test method gets a freshly built activity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    @Test
    public void loginGateRunsTheActionOnlyAfterLogin() {
        final boolean[] ran = {false};
        // While logged out, the action is held back and the login screen is started instead.
        activity.invoke(() -> ran[0] = true);
        assertFalse(ran[0]);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.beltetix.math.activity.passport.LoginActivity", login.intent.getComponent().getClassName());
        // The request code ties the returned result to the held action.
        assertEquals(UserManager.REQUEST_CODE_LOGIN, login.requestCode);
        // Only the result code is delivered, without a real login, and an OK runs the held action.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(ran[0]);
    }

    @Test
    public void onlyTheRightButtonReachesOnRightButtonClick() {
        final List<String> clicks = new ArrayList<>();
        new DialogHelper().showViewDialogWithStyle(activity, "验证手机号码", "取消", "确认", new ButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                clicks.add("left");
            }

            @Override
            public void onRightButtonClick() {
                clicks.add("right");
            }
        }, new TextView(activity), true, true, null, -1, false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button1 id holds the right-hand confirm text, and clicking it must reach
        // onRightButtonClick alone.
        TextView confirm = dialog.findViewById(R.id.iknow_alert_dialog_button1);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Arrays.asList("right"), clicks);
        // Clicking the button also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
