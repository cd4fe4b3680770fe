package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.R;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Issue 8 job 2: the help page, the banner's link, and the session in the pages' cookies. */
public class WebEntryTest extends WebTestBase {
    @Test
    public void pagesCarryTheSessionWhenLoggedIn() {
        String session = server.openSession("13800000000");
        UserManager.getInstance().login(session, new UserInfo.User());
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createUsingHelpIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(server.url() + "/static/help.html", shadowOf((HybridWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.url()).contains("ZYBUSS=" + session));
    }
}
