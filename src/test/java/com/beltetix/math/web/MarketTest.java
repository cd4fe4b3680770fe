package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.beltetix.math.activity.about.AboutActivity;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.utils.AppMarketLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

/** Issue 9 job 2: rate in market. */
public class MarketTest extends WebTestBase {
    private final Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    private final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beltetix.math"));

    private Intent open() {
        AppMarketLauncher.INSTANCE.openMarket(activity, "com.beltetix.math");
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
        assertNull(open());
        assertEquals("没有找到应用市场", toastText());

        addStore("com.other.store");
        Intent chooser = open();
        assertEquals(market.getData(), chooser.getData());
        assertNull(chooser.getComponent());

        addStore("com.xiaomi.market");
        addStore("com.huawei.appmarket");
        assertEquals("com.xiaomi.market", open().getComponent().getPackageName());

        Field channel = BaseApplication.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "huawei");
        try {
            assertEquals("com.huawei.appmarket", open().getComponent().getPackageName());
        } finally {
            channel.set(null, "debug");
        }
    }
}
