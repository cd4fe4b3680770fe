package com.beltetix.math;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs the app, the manifest's BaseApplication, against a ReplacementServer on a free port.
 * Robolectric has started the app once before @Before, with its stored settings empty (that start
 * calls no server). The app reads its host from CommonPreference.HTTP_HOST only in onCreate, so
 * this stores server.url() there and starts the app again, as a restart after the setting was
 * stored: onCreate runs whole, and every request then goes to the server. Subclasses may add
 * routes to server in their own @Before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;

    @Before
    public void startServerAndApp() throws Exception {
        server = new ReplacementServer(0).start();
        PreferenceUtils.setString(CommonPreference.HTTP_HOST, server.url());
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (where Net delivers answers) until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The text of the latest toast, which ToastUtils shows in its own view; null if none. */
    public static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_message)).getText().toString();
    }
}
