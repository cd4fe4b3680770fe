/*
 * Checks the app's state after AppTestBase's restart: build values, server host, common request
 * parameters and the tracked current activity. Then one real request is posted, and the test waits
 * until the server's config answer comes back on the main looper.
 */
package com.beltetix.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetConfig;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.ufosdk.FeedbackActivity;
import com.baidu.ufosdk.d_2;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.base.UrlManager;
import com.beltetix.math.common.net.model.v1.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts, every step of BaseApplication.onCreate having run. */
public class AppStartTest extends AppTestBase {
    @Test
    public void appStartsAndReachesTheServer() throws Exception {
        BaseApplication app = (BaseApplication) BaseApplication.getApp();
        assertEquals(10, BaseApplication.getVersionCode());
        assertEquals("debug", BaseApplication.getChannel());
        assertFalse(BaseApplication.isRelease());
        // The host comes from the server url stored before the restart, and the stored version
        // name starts with that host.
        assertEquals(server.url(), UrlManager.getServerHost());
        assertEquals(server.url() + "1.0.0", PreferenceUtils.getString(CommonPreference.SERVER_VC_NAME));
        assertEquals("maths", NetConfig.getCommonParams().get("appId"));
        assertEquals(BaseApplication.getCuid(), NetConfig.getCommonParams().get("cuid"));

        // An activity outside the app's own packages must still become the tracked current
        // activity.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, d_2.c(app)).setup().get();
        assertSame(feedback, BaseApplication.getCurrentActivity());

        AppConfig[] config = new AppConfig[1];
        // No error listener is given, so a failed request shows up only as idleUntil timing out.
        Net.post(app, AppConfig.Input.buildInput(), new ResponseListener<AppConfig>() {
            @Override
            public void onResponse(AppConfig response) {
                config[0] = response;
            }
        }, null);
        idleUntil(() -> config[0] != null);
        assertEquals("口算练习", config[0].topBanner.title);
    }
}
