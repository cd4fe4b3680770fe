/*
 * Starts IndexActivity from the launcher intent and checks the server banner, the update dialog,
 * back-to-exit timing, the questionnaire on the third start, the drawer header, recreation and the
 * hidden debug screen. Within one test, stored settings outlast each start, which the
 * questionnaire test relies on. Static state such as AppUpdater.isUpdating outlasts whole tests.
 */
package com.beltetix.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.core.NetTips;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.activity.camera.CameraSettings;
import com.beltetix.math.activity.debug.DebugActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.base.ServerEnv;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.update.AppUpdater;
import com.zybang.lib.LibPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen as the launcher starts it. */
public class HomeScreenTest extends AppTestBase {
    private ActivityController<IndexActivity> start() {
        // The same intent the launcher would send, built from the app's package name.
        Intent launch = BaseApplication.getApp().getPackageManager().getLaunchIntentForPackage(BaseApplication.getApp().getPackageName());
        return Robolectric.buildActivity(IndexActivity.class, launch).setup();
    }

    @Test
    public void launcherOpensHomeWithTheServersBannerAndChecksForUpdates() throws Exception {
        AppUpdater.isUpdating = false; // a dialog of an earlier test in this process is still counted
        IndexActivity home = start().get();
        ImageView banner = home.findViewById(R.id.fi_ad_img);
        idleUntil(() -> banner.getDrawable() instanceof BitmapDrawable); // the placeholder is a shape
        // The decoded bitmap is the server's banner, expected to be 360 px wide.
        assertEquals(360, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals(server.url() + "/static/banner.png", CameraSettings.adPicUrl);
        // The update dialog is told apart from other dialogs by its update button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_btn) != null);
        banner.performClick();
        assertEquals("com.beltetix.math.activity.web.WebActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        IndexActivity home = start().get();
        // The first press only arms the exit and shows the toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.try_again_exit_app), toastText());
        assertFalse(home.isFinishing());
        // 2100 ms of looper time passes, longer than the 2 s window, so the next press arms again.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("a press after 2 s only arms again", home.isFinishing());
        // This press follows the previous one at once, inside the window, so home finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    private static Dialog questionnaire() {
        // Searches every dialog shown so far, not only the latest, for the one with the
        // questionnaire's submit area.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.aui_bottom_submit_container) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void questionnaireOnTheThirdStartIsNotAskedAgainOnceSubmitted() {
        // Two full start and destroy cycles; neither of them may show the questionnaire.
        start().pause().stop().destroy();
        start().pause().stop().destroy();
        assertEquals(null, questionnaire());
        start();
        Dialog dialog = questionnaire();
        assertNotNull(dialog);
        View submit = dialog.findViewById(R.id.aui_bottom_submit_container);
        // Picks the second option in each of the three option groups.
        for (int flow : new int[] {R.id.aui_age_flow, R.id.aui_grade_flow, R.id.aui_from_flow}) {
            ((ViewGroup) dialog.findViewById(flow)).getChildAt(1).performClick();
        }
        dialog.findViewById(R.id.aui_role_student).performClick();
        assertFalse("sex not chosen yet", submit.isEnabled());
        dialog.findViewById(R.id.aui_sex_girl_container).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(PreferenceUtils.getBoolean(CommonPreference.ASK_USER_INFO_COMPLETE));
        assertFalse(dialog.isShowing());
        // Clears the shown-dialog record, so the check below sees only the fourth start's dialogs.
        ShadowDialog.reset();
        start();
        assertEquals(null, questionnaire());
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms each give about 960 ms of looper time, with computeScroll advancing
        // the drawer on every frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(drawer.getContext().getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerShowsLoginOrTheUser() throws Exception {
        IndexActivity home = start().get();
        DrawerLayout drawer = home.findViewById(R.id.index_drawer);
        home.findViewById(R.id.fi_drawer_operator_img).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        TextView head = home.findViewById(R.id.id_head_text);
        assertEquals("登录/注册", head.getText().toString());

        UserInfo.User user = new UserInfo.User();
        user.uname = "小明";
        UserManager.getInstance().login(server.openSession("u1"), user);
        // Closed without animation, so the next tap opens the drawer afresh and the header is read
        // again.
        drawer.closeDrawer(Gravity.LEFT, false);
        home.findViewById(R.id.fi_drawer_operator_img).performClick();
        slide(drawer);
        assertEquals("小明", head.getText().toString());

        // logged in with no user cached yet: the header waits for the server's answer
        UserManager.getInstance().login(server.openSession("13800000000"), null);
        drawer.closeDrawer(Gravity.LEFT, false);
        home.findViewById(R.id.fi_drawer_operator_img).performClick();
        slide(drawer);
        idleUntil(() -> "小星星".equals(head.getText().toString()));
    }

    @Test
    public void recreatedHomeKeepsOneHomePage() {
        ActivityController<IndexActivity> controller = start().recreate();
        ViewGroup content = controller.get().findViewById(R.id.index_content);
        // Exactly one child means recreation did not add a second home page on top of the first.
        assertEquals(1, content.getChildCount());
        controller.get().findViewById(R.id.fi_drawer_operator_img).performClick();
        slide(controller.get().findViewById(R.id.index_drawer));
        assertTrue(((DrawerLayout) controller.get().findViewById(R.id.index_drawer)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void hiddenButtonOpensTheDebugScreenWhichSwitchesTheServer() throws Exception {
        IndexActivity home = start().get();
        View debug = home.findViewById(R.id.id_bt_debug);
        for (int i = 0; i < 5; i++) {
            // Each of the five taps follows a real 210 ms pause.
            Thread.sleep(210);
            debug.performClick();
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());

        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        try {
            ((ListPreference) screen.findPreference("list_preference")).setValue("QATEST1");
            assertEquals(ServerEnv.QATEST1, UrlManager.getEnvironment());
            // The scheme is normalised to http, so the host matches whatever the HTTPS setting is.
            assertEquals(ServerEnv.QATEST1.httpHost, UrlManager.getServerHost().replace("https", "http"));
        } finally {
            // Restores the online environment even if an assertion fails, so the switch does not
            // outlast the test.
            UrlManager.setEnvironment(ServerEnv.ONLINE);
        }
        CheckBoxPreference https = (CheckBoxPreference) screen.findPreference(screen.getString(R.string.debug_key_https));
        // Set to the opposite of the stored value, so the assertion proves the preference write
        // happened.
        https.setChecked(!PreferenceUtils.getBoolean(LibPreference.HTTPS));
        assertEquals(https.isChecked(), PreferenceUtils.getBoolean(LibPreference.HTTPS));
        CheckBoxPreference tips = (CheckBoxPreference) screen.findPreference(screen.getString(R.string.debug_key_tips));
        tips.setChecked(!NetTips.isEnabled());
        assertEquals(tips.isChecked(), NetTips.isEnabled());
        Preference cuid = screen.findPreference(screen.getString(R.string.debug_key_cuid));
        // The click listener is called directly, and it should copy the cuid to the clipboard.
        cuid.getOnPreferenceClickListener().onPreferenceClick(cuid);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BaseApplication.getCuid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
