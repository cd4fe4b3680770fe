/*
 * Drives each bridge action of WebActivity on the help page as the page would, through the hybrid
 * JavaScript interface of its HybridWebView. call() gives each call its own callback name, runs
 * the main looper, and returns the reply only if the last evaluated script was meant for that
 * callback. Actions that answer later, after a login, a camera shot or a share, are completed by
 * feeding a result back to the activity and then reading the last evaluated script directly.
 */
package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.video.GuideVideoPlayActivity;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Each web action as the help page calls it through WebActivity's bridge. */
public class WebActionsTest extends AppTestBase {
    private WebActivity activity;
    private ShadowWebView webView;
    /**
     * Counts the call() uses in a test; it starts at 0 in each instance, so the first callback is
     * reply1 and the second is reply2, names the later checks spell out.
     */
    private int calls;

    @Before
    public void openHelpPage() {
        activity = Robolectric.buildActivity(WebActivity.class, WebActivity.createUsingHelpIntent(RuntimeEnvironment.getApplication())).setup().get();
        webView = shadowOf((HybridWebView) activity.findViewById(R.id.web_view));
    }

    /** Calls the action as the page does; returns the page's reply, or null when none came. */
    private String call(String action, String params) {
        // Each call gets a fresh name, so a reply left over from an earlier call cannot be taken
        // for this one.
        String callback = "reply" + (++calls);
        ((HybridWebView.Bridge) webView.getJavascriptInterface("hybrid")).call(action, params, callback);
        shadowOf(Looper.getMainLooper()).idle();
        String reply = webView.getLastEvaluatedJavascript();
        // Strips the callback name and keeps its argument list, so reply3({"result":true}) becomes
        // ({"result":true}); a reply for another name, or no reply, gives null.
        return reply != null && reply.startsWith(callback + "(") ? reply.substring(callback.length()) : null;
    }

    @Test
    public void toastAndCopyShowTheirTextOrStaySilent() {
        assertEquals(server.url() + "/static/help.html", webView.getLastLoadedUrl());
        assertNull(call("toast", "{\"text\":\"你好\"}"));
        assertEquals("你好", toastText());
        // Toasts are reset so that a null latest toast proves the empty call showed nothing.
        ShadowToast.reset();
        assertNull(call("toast", "{}"));
        assertNull(ShadowToast.getLatestToast());

        assertNull(call("copyToClipboard", "{\"content\":\"3+4=7\",\"hint\":\"已复制\"}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The content goes to the primary clip and the hint shows as a toast; without content, no
        // toast appears.
        assertEquals("3+4=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toastText());
        ShadowToast.reset();
        assertNull(call("copyToClipboard", "{\"hint\":\"已复制\"}"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void jumpOpensWhatHandlesTheProtocol() {
        // A path the app can open starts a WebActivity and answers result true at once.
        assertEquals("({\"result\":true})", call("appJumpProtocol", "{\"protocolString\":\"/static/practice.html\"}"));
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("({\"result\":false})", call("appJumpProtocol", "{\"protocolString\":\"nosuchapp://open\"}"));
        assertEquals("({\"result\":false})", call("appJumpProtocol", "{}"));
        // The failed jumps start nothing; the intent from the first jump was already taken above.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonGuideVideoAndAfterSale() {
        View share = activity.findViewById(R.id.title_right_view);
        assertNull(call("showShareBtn", "{\"share_title\":\"口算\"}"));
        // A share title alone leaves the title bar's share view hidden, and a share image makes it
        // visible.
        assertEquals(View.GONE, share.getVisibility());
        call("showShareBtn", "{\"share_img\":\"http://img.example/a.png\"}");
        assertEquals(View.VISIBLE, share.getVisibility());

        assertNull(call("playVideoGuide", "{}"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The guide video is passed as an android.resource URI to the raw resource.
        assertEquals("android.resource://com.beltetix.math/" + R.raw.guide_video, video.getStringExtra("INPUT_URI"));

        assertNull(call("afterSaleJump", "{}"));
        assertEquals("反馈成功", toastText());
        // The after-sale jump shows a toast and closes the page without replying.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraUploadTellsThePageTheUploadedPhotoOrMinusOne() throws Exception {
        assertNull(call("cameraUpload", "{}"));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SystemCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Camera upload starts the camera screen with the photo request code and replies only
        // after that screen returns.
        assertEquals(HybridWebView.REQUEST_CODE_PHOTO, camera.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        // The camera result carries the path of the four-byte file written here.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH, photo.getPath()));
        // The upload goes through the server, so the test waits until the activity's pending
        // actions are empty before reading the reply.
        idleUntil(() -> activity.pendingActions.isEmpty());
        assertTrue(webView.getLastEvaluatedJavascript().matches("reply1\\(\\{\"status\":0,\"pid\":\"\\w+\",\"url\":\".+\"\\}\\)"));

        call("cameraUpload", "{}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled shot replies with status -1 at once and leaves no pending action.
        assertEquals("reply2({\"status\":-1})", webView.getLastEvaluatedJavascript());
        assertTrue(activity.pendingActions.isEmpty());
    }

    @Test
    public void startPracticeAnswersTheQuestionsOnceLoggedIn() throws Exception {
        call("startPractice", "{\"missionId\":1,\"itemCount\":2}");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // startPractice first asks for a login with the login request code, and its reply comes
        // only after that result.
        assertEquals(UserManager.REQUEST_CODE_LOGIN, login.requestCode);

        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        idleUntil(() -> webView.getLastEvaluatedJavascript() != null);
        // The reply holds the new practice id and two questions with their answers, matching the
        // itemCount of 2.
        assertTrue(webView.getLastEvaluatedJavascript().matches(
                "reply1\\(\\{\"pId\":\"[\\w-]+\",\"questions\":\\[\\{\"question\":\"3\\+4\",\"answer\":\"7\"\\},\\{\"question\":\"5\\+2\",\"answer\":\"7\"\\}\\]\\}\\)"));
        assertTrue(!activity.getDialogUtil().isWaitingShowing());
    }

    @Test
    public void weiboShareAnswersFailWithoutWeiboAndSuccessWithIt() {
        // With no Weibo app resolving ACTION_SEND, the reply is FAIL at once, with a message and
        // the content, plus a failure toast.
        assertEquals("({\"status\":\"FAIL\",\"message\":\"未安装微博\",\"content\":\"我在练口算\"})",
                call("weiboShare", "{\"content\":\"我在练口算\"}"));
        assertEquals("分享微博失败", toastText());

        ResolveInfo weibo = new ResolveInfo();
        weibo.activityInfo = new ActivityInfo();
        weibo.activityInfo.packageName = "com.sina.weibo";
        weibo.activityInfo.name = "com.sina.weibo.ComposerDispatchActivity";
        // Registers Weibo's composer for a text/plain send to its package, so the share can
        // resolve.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").setType("text/plain"), weibo);
        // With Weibo present there is no immediate reply; SUCCESS comes as reply2 once the send
        // returns RESULT_OK and the looper runs.
        assertNull(call("weiboShare", "{\"content\":\"我在练口算\"}"));
        ShadowActivity.IntentForResult send = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("我在练口算", send.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(send.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reply2({\"status\":\"SUCCESS\",\"message\":\"\",\"content\":\"我在练口算\"})", webView.getLastEvaluatedJavascript());
        assertEquals(activity.getString(R.string.common_share_succes), toastText());
    }
}
