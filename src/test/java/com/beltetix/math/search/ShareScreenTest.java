/*
 * Checks the share screen of a photo search result against the test server that AppTestBase
 * provides. searchAPicture posts the composed picture as a search to get a real sid. open() then
 * starts ShareActivity with that sid and the paths of both pictures, and click() steps the clock
 * forward before each tap. Shares to a WeChat friend wait on the server, while moments, QQ and
 * Qzone start their intents at once.
 */
package com.beltetix.math.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.share.ShareActivity;
import com.beltetix.math.common.net.model.v1.OcrPicSearch;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/** The share screen of a photo-search result. */
public class ShareScreenTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private File composed;
    private File plain;
    private String sid;

    @Before
    public void searchAPicture() throws Exception {
        Hosts.installWeChat();
        Hosts.installQq();
        composed = Pictures.write(new File(app.getCacheDir(), "composed.jpg"), 300, 400, 2, 1);
        plain = Pictures.write(new File(app.getCacheDir(), "plain.jpg"), 300, 300, 2, 1);
        // A one-slot array lets the anonymous listener hand the response back, because a captured
        // local variable must be effectively final.
        final OcrPicSearch[] search = new OcrPicSearch[1];
        Net.post(app, OcrPicSearch.Input.buildInput(0), "image", composed, new ResponseListener<OcrPicSearch>() {
            @Override
            public void onResponse(OcrPicSearch response) {
                search[0] = response;
            }
        }, null);
        idleUntil(() -> search[0] != null);
        sid = search[0].sid;
    }

    private ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class, ShareActivity.createIntent(app, sid, composed.getPath(), plain.getPath())).setup().get();
    }

    private static void click(Activity activity, int id) {
        // Moves the clock that the app reads forward by one second before each tap, so taps within
        // one test are never less than a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void weChatFriendGetsAMiniProgramCardWithANewShareIdAndMomentsThePicture() throws Exception {
        ShareActivity share = open();
        click(share, R.id.share_wechat_friend);
        // The friend card is sent only after the server answers, so the test idles until an
        // activity has been started.
        idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        SendMessageToWX.Req card = Hosts.weChatRequest(shadowOf(share).getNextStartedActivity());
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.scene);
        String path = ((WXMiniProgramObject) card.message.mediaObject).path;
        // The path must carry a share id of its own, and the next check proves it is not the
        // search's sid.
        assertTrue(path, path.matches("/pages/detail/detail.*\\?sid=\\w+&title=小星星学习"));
        assertFalse(path.contains(sid));
        assertEquals("我的口算检查结果", card.message.title);

        click(share, R.id.share_wechat_circle);
        SendMessageToWX.Req picture = Hosts.weChatRequest(shadowOf(share).getNextStartedActivity());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.scene);
        assertTrue(picture.message.mediaObject instanceof WXImageObject);
    }

    @Test
    public void qqAndQzoneGetThePictureAndCloseLeavesAfterItsAnimation() {
        ShareActivity share = open();
        click(share, R.id.share_qq);
        ShadowActivity.IntentForResult qq = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        // QQ gets the composed picture, not the plain one.
        assertEquals(composed.getPath(), qq.intent.getStringExtra("imageLocalUrl"));
        // Handing RESULT_OK back from QQ is what brings up the success toast.
        shadowOf(share).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", Pictures.toast());

        click(share, R.id.share_qq_zone);
        assertEquals(1, shadowOf(share).getNextStartedActivityForResult().intent.getIntExtra("cflag", 0));

        click(share, R.id.share_close_btn);
        // Close runs an animation first: the activity is not finishing right after the tap, and it
        // is once 300 ms of the main looper have run.
        assertFalse(share.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(share.isFinishing());
    }

    @Test
    public void weChatFriendWithoutTheNetworkSaysSo() throws Exception {
        ShareActivity share = open();
        // With the server stopped, the card request fails and the screen shows its network toast.
        server.stop();
        click(share, R.id.share_wechat_friend);
        idleUntil(() -> "网络不给力".equals(Pictures.toast()));
    }
}
