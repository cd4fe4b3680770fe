/*
 * Checks three entries of the home screen drawer: rating in an app market, feedback, and about.
 * Stores are faked by adding ResolveInfo entries for the market intent to Robolectric's package
 * manager. These entries add up within a test, so each step of the market test runs with every
 * store added before it.
 */
package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.baidu.ufosdk.FeedbackActivity;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.about.AboutActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

/** Rate in market, feedback and about, from the home screen's drawer. */
public class DrawerTest extends AppTestBase {
    private final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beltetix.math"));
    private IndexActivity activity;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /**
     * Returns the intent the rate entry started, or null when it started none.
     */
    private Intent open() {
        activity.findViewById(R.id.id_feed_star).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void addStore(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Details";
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addResolveInfoForIntent(market, info);
    }

    @Test
    public void marketOpensInTheChannelsStoreElseAKnownStoreElseTheChooser() throws Exception {
        // With no store resolving the market URI, nothing is started and a toast says so.
        assertNull(open());
        assertEquals("没有找到应用市场", toastText());

        addStore("com.other.store");
        // A single unknown store yields an intent with the market URI and no component, so the
        // system makes the pick.
        Intent chooser = open();
        assertEquals(market.getData(), chooser.getData());
        assertNull(chooser.getComponent());

        addStore("com.xiaomi.market");
        addStore("com.huawei.appmarket");
        // With both known stores present and the channel not set to huawei, Xiaomi's store is
        // chosen.
        assertEquals("com.xiaomi.market", open().getComponent().getPackageName());

        // channel is a static field, so it is set by reflection to make the channel's own store
        // win, then restored to "debug" in finally so later tests do not inherit it.
        Field channel = BaseApplication.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "huawei");
        try {
            assertEquals("com.huawei.appmarket", open().getComponent().getPackageName());
        } finally {
            channel.set(null, "debug");
        }
    }

    @Test
    public void feedbackOpensTheFeedbackScreenAndAboutShowsNameAndVersion() {
        activity.findViewById(R.id.id_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(0x80E0, feedback.getIntExtra("feedback_channel", 0));

        activity.findViewById(R.id.id_about).performClick();
        // The about screen is built from the intent the drawer started, and then its name and
        // version text are read.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("小星星学习", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
