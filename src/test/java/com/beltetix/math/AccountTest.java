/*
 * Runs sign-in, password setting, password reset, profile edits, logout and session expiry through
 * the real activities, against the server AppTestBase starts. The small helpers set text and click
 * views in the activity or in the showing dialog. phoneStep and codeLogin chain the login screen's
 * steps, and userInfoError asks the server whether a session id is still accepted. Server answers
 * arrive on the main looper, so each step waits with idleUntil instead of asserting at once. Login
 * state lives in the UserManager and PassportManager singletons, which later steps read.
 */
package com.beltetix.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.activity.passport.LoginActivity;
import com.beltetix.math.activity.passport.ModifyPasswordActivity;
import com.beltetix.math.activity.passport.PassportManager;
import com.beltetix.math.activity.passport.RegisterUserSetPasswordActivity;
import com.beltetix.math.activity.user.UserMyProfileActivity;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserInfoFetcher;
import com.beltetix.math.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login with an SMS code, the password, the profile and an expired session, through the app's screens, against the replacement server. */
public class AccountTest extends AppTestBase {
    /** The phone's SMS inbox, holding one unread message of the app. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; a test sets the body before
         * registering it.
         */
        static String body;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "date", "body"});
            // Every query returns this single row dated now, whatever the uri, projection or
            // selection, so any inbox read sees the test's body.
            cursor.addRow(new Object[]{"1", "" + System.currentTimeMillis(), body});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The view of the showing dialog, else of the activity. */
    static View find(Activity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Falls back to the activity when no dialog is showing or the dialog lacks the id; if
        // neither has it, the result is null, which the waiting helpers treat as not yet there.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** The first view of a type under the showing dialog's root. */
    static <T extends View> T inDialog(Class<T> type) {
        // A breadth-first search from the latest dialog's decor view, so the match nearest the
        // root wins. A dialog must already have been shown.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!type.isInstance(views.peek())) {
            View view = views.poll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return type.cast(views.peek());
    }

    /** Types the phone on the login screen, taps next and waits for the view of the next step. */
    static void phoneStep(Activity login, String phone, int nextViewId) throws InterruptedException {
        type(login, R.id.pfl_input, phone);
        click(login, R.id.pfl_next);
        // The next step appears only after the app has handled the phone, so the test waits for
        // that view to exist.
        idleUntil(() -> find(login, nextViewId) != null);
    }

    @Test
    public void logsInWithPhoneAndSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An 11-digit number that the app rejects, seen only through its toast.
        type(login, R.id.pfl_input, "12345678901");
        click(login, R.id.pfl_next);
        idleUntil(() -> "手机号不符合规范".equals(toastText()));

        phoneStep(login, "13800000000", R.id.verify_phone_num_text);
        // The phone is shown in 3-4-4 groups on the confirmation dialog.
        assertEquals("138 0000 0000", ((TextView) find(login, R.id.verify_phone_num_text)).getText().toString());
        find(login, R.id.iknow_alert_dialog_button1).performClick();
        idleUntil(() -> login.findViewById(R.id.pfc_input) != null);

        SmsProvider.body = "【示例应用】您的验证码是0000";
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("小星星", UserManager.getInstance().getUserInfo().uname);

        // A null error means the server answered the user info request for the new session.
        assertNull(userInfoError(PassportManager.getInstance().getSessionId()));
    }

    /** Logs a phone without password in with the typed SMS code; returns the screen started next. */
    static Intent codeLogin(String phone) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A phone without a password gets the send-code dialog, whose confirm button is awaited
        // here.
        phoneStep(login, phone, R.id.iknow_alert_dialog_button1);
        find(login, R.id.iknow_alert_dialog_button1).performClick();
        idleUntil(() -> login.findViewById(R.id.pfc_input) != null);
        // The phone's last four digits are typed as the code; these tests rely on the server
        // accepting them.
        type(login, R.id.pfc_input, phone.substring(7));
        click(login, R.id.pfc_login);
        idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newPhoneSetsAPassword() throws Exception {
        // The started screen is the password-setting screen, built next from this intent.
        Intent next = codeLogin("13712345678");
        assertTrue(UserManager.getInstance().isLoggedIn());
        RegisterUserSetPasswordActivity set = Robolectric.buildActivity(RegisterUserSetPasswordActivity.class, next).setup().get();
        TextView hint = set.findViewById(R.id.tv_password_hint);
        // Five characters fail the length check before the two entries are compared.
        type(set, R.id.et_password, "12345");
        type(set, R.id.et_password_again, "12345");
        click(set, R.id.btn_complete);
        assertEquals("密码至少6位", hint.getText().toString());
        // Six digits that differ pass the length check but fail the match check.
        type(set, R.id.et_password_again, "123457");
        type(set, R.id.et_password, "123456");
        click(set, R.id.btn_complete);
        assertEquals("两次输入的密码不一致", hint.getText().toString());
        type(set, R.id.et_password_again, "123456");
        click(set, R.id.btn_complete);
        idleUntil(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same phone now gets the password field instead of the code dialog, which shows the
        // password was stored.
        phoneStep(login, "13712345678", R.id.pfp_input);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phoneStep(login, "13900005678", R.id.pfp_input);
        click(login, R.id.pfp_forget);
        // Only peeked, since the intent is still needed to deliver the result back below.
        Intent forget = shadowOf(login).peekNextStartedActivityForResult().intent;
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, forget).setup().get();
        assertEquals("13900005678", ((TextView) modify.findViewById(R.id.pmp_phone)).getText().toString());
        click(modify, R.id.pmp_send_code);
        idleUntil(() -> "验证码已发送".equals(toastText()));
        type(modify, R.id.pmp_code, "5678");
        type(modify, R.id.pmp_password, "abcdef");
        click(modify, R.id.pmp_submit);
        idleUntil(modify::isFinishing);
        // Activities built separately do not pass results to each other here, so the reset
        // screen's result is handed to the login screen by hand.
        shadowOf(login).receiveResult(forget, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The login screen fills its password field from the returned result.
        assertEquals("abcdef", ((TextView) login.findViewById(R.id.pfp_input)).getText().toString());
        click(login, R.id.pfp_login);
        idleUntil(login::isFinishing);
        assertEquals("学习委员", UserManager.getInstance().getUserInfo().uname);
    }

    @Test
    public void drawerHeaderAsksForLoginThenOpensTheProfile() throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(home, R.id.id_user_container);
        Intent gate = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        phoneStep(login, "13900005678", R.id.pfp_input);
        type(login, R.id.pfp_input, "123456");
        click(login, R.id.pfp_login);
        idleUntil(login::isFinishing);
        // Only the result code is passed back; an OK from login is what makes home go on to the
        // profile.
        shadowOf(home).receiveResult(gate, shadowOf(login).getResultCode(), null);
        assertEquals(UserMyProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileChangesNameSexAndPasswordThenLogsOut() throws Exception {
        // Signs in directly with a session the server opened and an empty user, skipping the login
        // screens.
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(home, R.id.id_user_container);
        UserMyProfileActivity profile = Robolectric.buildActivity(UserMyProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.ump_name);
        TextView sex = profile.findViewById(R.id.ump_sex);
        // The name and sex come from the server's user info, so the test waits for them to appear.
        idleUntil(() -> "小星星".equals(name.getText().toString()));
        assertEquals("女", sex.getText().toString());

        click(profile, R.id.ump_name_row);
        inDialog(EditText.class).setText("小月亮");
        find(profile, R.id.iknow_alert_dialog_button1).performClick();
        idleUntil(() -> "小月亮".equals(name.getText().toString()));
        click(profile, R.id.ump_sex_row);
        // Item 0 of the sex list is expected to set the male label.
        inDialog(ListView.class).performItemClick(null, 0, 0);
        idleUntil(() -> "男".equals(sex.getText().toString()));

        click(profile, R.id.ump_password);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        type(modify, R.id.pmp_phone, "13800000000");
        click(modify, R.id.pmp_send_code);
        type(modify, R.id.pmp_code, "0000");
        type(modify, R.id.pmp_password, "abcdef");
        click(modify, R.id.pmp_submit);
        idleUntil(modify::isFinishing);
        // The success toast is checked after the reset screen has finished.
        idleUntil(() -> "修改密码成功".equals(toastText()));

        // The session is kept from before logout, so the server's LOGIN_REQUIRED answer below
        // shows that logout closed it.
        String session = PassportManager.getInstance().getSessionId();
        click(profile, R.id.ump_logout);
        idleUntil(profile::isFinishing);
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(ErrorCode.LOGIN_REQUIRED, userInfoError(session));
    }

    @Test
    public void expiredSessionLogsOutAndAsksForLogin() throws Exception {
        String session = server.openSession("13800000000");
        UserManager.getInstance().login(session, new UserInfo.User());
        // The server drops the session while the app still holds it, so the profile's own fetch
        // fails on open.
        server.closeSession(session);
        UserMyProfileActivity profile = Robolectric.buildActivity(UserMyProfileActivity.class).setup().get();
        idleUntil(() -> !UserManager.getInstance().isLoggedIn());
        assertEquals("请先登录", toastText());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancelSendsNoCodeAndAWrongCodeDoesNotLogIn() throws Exception {
        boolean[] sent = {false};
        // Replaces the code-sending route to record whether the request was made.
        server.route("/session/submit/tokenlogintoken", request -> {
            sent[0] = true;
            return null;
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phoneStep(login, "13800000000", R.id.iknow_alert_dialog_button2);
        // Cancelling the dialog must not send a code, which the false flag then confirms.
        find(login, R.id.iknow_alert_dialog_button2).performClick();
        phoneStep(login, "13800000000", R.id.iknow_alert_dialog_button1);
        assertFalse(sent[0]);
        find(login, R.id.iknow_alert_dialog_button1).performClick();
        idleUntil(() -> login.findViewById(R.id.pfc_input) != null);
        assertTrue(sent[0]);
        // The code differs from the phone's last four digits, so the server refuses it and the
        // screen stays open.
        type(login, R.id.pfc_input, "1234");
        click(login, R.id.pfc_login);
        idleUntil(() -> "参数错误".equals(toastText()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordChangeChecksTheTypedOldPassword() throws Exception {
        UserManager.getInstance().login(server.openSession("13900005678"), new UserInfo.User());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                ModifyPasswordActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        type(modify, R.id.pmp_phone, "13900005678");
        type(modify, R.id.pmp_code, "5678");
        // A wrong old password is refused even with a right code; the right one, 123456, then
        // succeeds.
        type(modify, R.id.pmp_old_password, "654321");
        type(modify, R.id.pmp_password, "abcdef");
        click(modify, R.id.pmp_submit);
        idleUntil(() -> "参数错误".equals(toastText()));
        assertFalse(modify.isFinishing());
        type(modify, R.id.pmp_old_password, "123456");
        click(modify, R.id.pmp_submit);
        idleUntil(modify::isFinishing);
    }

    /** Sends a user info request with a session id: its error, or null when it is answered. */
    static ErrorCode userInfoError(String session) throws InterruptedException {
        // Makes the given session the current login so that the fetch sends it; the app stays
        // logged in with an empty user afterwards.
        UserManager.getInstance().login(session, new UserInfo.User());
        // A one-slot array lets the anonymous listeners store the answer; either a response or an
        // error code ends the wait.
        Object[] answer = {null};
        UserInfoFetcher.fetch(RuntimeEnvironment.getApplication(), new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                answer[0] = response;
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                answer[0] = netError.getErrorCode();
            }
        });
        idleUntil(() -> answer[0] != null);
        // A response gives null; an error gives its code.
        return answer[0] instanceof ErrorCode ? (ErrorCode) answer[0] : null;
    }
}
