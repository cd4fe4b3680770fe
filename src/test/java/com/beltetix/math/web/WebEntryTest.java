/*
 * Runs the home screen under Robolectric against the test base's server. Clicking the help tile or
 * the banner must start a WebActivity whose web view loads the matching page under /static/, and
 * the banner page, fetched over HTTP, must hold the expected text. The second test opens a server
 * session for a phone and logs the app's user in with it. It then opens the help page and expects
 * the WebView cookie store to carry that session as ZYBUSS for the server's URL.
 */
package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The help page, the banner's link, and the session in the pages' cookies. */
public class WebEntryTest extends AppTestBase {
    /**
     * Builds and sets up the activity for the intent, so the page it loads while being created is
     * the last URL the shadow web view recorded.
     */
    private String loadedUrl(Intent intent) {
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((HybridWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void helpTileAndBannerOpenTheirPages() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.fi_help_img).performClick();
        assertEquals(server.url() + "/static/help.html", loadedUrl(shadowOf(index).getNextStartedActivity()));
        View banner = index.findViewById(R.id.fi_ad_img);
        // The banner turns visible only later, so the test waits for it before clicking.
        idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        String page = server.url() + "/static/banner.html";
        assertEquals(page, loadedUrl(shadowOf(index).getNextStartedActivity()));
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("每天练习十分钟"));
        }
    }

    @Test
    public void pagesCarryTheSessionWhenLoggedIn() {
        String session = server.openSession("13800000000");
        UserManager.getInstance().login(session, new UserInfo.User());
        loadedUrl(WebActivity.createUsingHelpIntent(RuntimeEnvironment.getApplication()));
        // Uses contains rather than equals because the cookie string may list other cookies as
        // name=value pairs.
        assertTrue(CookieManager.getInstance().getCookie(server.url()).contains("ZYBUSS=" + session));
    }
}
