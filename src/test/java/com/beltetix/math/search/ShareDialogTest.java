/*
 * Runs the recite result screen under Robolectric and checks what its share dialog sends to WeChat
 * and QQ in each share mode. Before every test, installApps mounts storage, has Hosts install
 * WeChat and QQ, and writes a picture with Pictures. share() opens a fresh ShareDialog on that
 * activity and returns it. toWeChat and toQq click one entry of that dialog and read back the
 * intent it started, so each assertion sees only the share from that click.
 */
package com.beltetix.math.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DirectoryType;
import com.beltetix.math.R;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.activity.recite.ReciteResultActivity;
import com.beltetix.math.activity.recite.ReciteResultInfo;
import com.beltetix.math.activity.recite.model.ReciteArticle;
import com.beltetix.math.utils.share.ShareBuilder;
import com.beltetix.math.utils.share.ShareDialog;
import com.beltetix.math.utils.share.ShareIcon;
import com.beltetix.math.utils.share.ShareMode;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The share dialog of the recite result, opened by its share button, and the
 * dialog's other modes on the same screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity; setup()
     * takes it through create, start and resume, so its share button is live when clicked.
     */
    private final ReciteResultActivity activity = Robolectric.buildActivity(ReciteResultActivity.class,
            ReciteResultActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                    new ReciteResultInfo(1, "静夜思", 95, "背得真好", 1, 0, 60), new ReciteArticle())).setup().get();
    private File image;

    @Before
    public void installApps() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Hosts.installWeChat();
        Hosts.installQq();
        // The picture is written to the activity's cache directory and is the image file of most
        // shares below.
        image = Pictures.write(new File(activity.getCacheDir(), "recite.jpg"), 200, 300, 1);
    }

    /**
     * Reads the latest dialog as soon as share returns, so this path expects ShareDialog to have
     * shown it by then; every builder sent through here carries the same origin string.
     */
    private Dialog share(ShareBuilder builder) {
        new ShareDialog().share(builder.setActivity(activity).setShareOrigin("Native_Share_Recite_Result"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees only the next
     * share; the click must also close the dialog.
     */
    private SendMessageToWX.Req toWeChat(Dialog dialog, int entry) {
        dialog.findViewById(entry).performClick();
        assertFalse(dialog.isShowing());
        return Hosts.weChatRequest(shadowOf(activity).getNextStartedActivity());
    }

    private Intent toQq(Dialog dialog, int entry) {
        dialog.findViewById(entry).performClick();
        // QQ is started for a result, so its intent comes from the for-result queue, and no
        // dismissal is checked here.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void resultCardGoesToWeChatSessionAndTimelineAndToQqAndQzone() throws Exception {
        activity.findViewById(R.id.arr_share).performClick();
        // The share button may show its dialog only after queued work runs, so the test idles
        // until one exists instead of reading it at once.
        AppTestBase.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        SendMessageToWX.Req session = toWeChat(ShadowDialog.getLatestDialog(), R.id.common_share_ll_wechat_friends);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertTrue(session.message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                toWeChat(share(new ShareBuilder().setImageFile(image)), R.id.common_share_ll_wechat_circle).scene);
        Intent qq = toQq(share(new ShareBuilder().setImageFile(image)), R.id.common_share_ll_qq_friend);
        // The image share to QQ expects req_type 5 with the local file path, while the invite page
        // in the next test expects req_type 1 with an icon URL.
        assertEquals(5, qq.getIntExtra("req_type", 0));
        assertEquals(image.getPath(), qq.getStringExtra("imageLocalUrl"));
        assertEquals(1, toQq(share(new ShareBuilder().setImageFile(image)), R.id.common_share_ll_qq_zone).getIntExtra("cflag", 0));
    }

    @Test
    public void webPageAndInviteModesSendTheirPages() throws Exception {
        // In SHARE_NG mode an image is set, yet WeChat gets a web page object that carries the
        // target URL and the title.
        SendMessageToWX.Req page = toWeChat(share(new ShareBuilder().setImageFile(image).setShareMode(ShareMode.SHARE_NG)
                .setTitle("古诗背诵").setTargetUrl("https://www.app.example/recite")), R.id.common_share_ll_wechat_friends);
        assertEquals("https://www.app.example/recite", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("古诗背诵", page.message.title);
        Intent invite = toQq(share(new ShareBuilder().setImageFile(image).setShareMode(ShareMode.INVITE)
                .setTargetUrl("https://www.app.example/invite")), R.id.common_share_ll_qq_friend);
        assertEquals(1, invite.getIntExtra("req_type", 0));
        assertEquals(ShareIcon.LAUNCHER.iconUrl, invite.getStringExtra("imageUrl"));
        assertEquals("https://www.app.example/invite", invite.getStringExtra("targetUrl"));
    }

    @Test
    public void withoutAnImageTheAppIconIsSharedAndWithoutStorageItSaysSo() throws Exception {
        Dialog dialog = share(new ShareBuilder());
        // With no image set, the dialog writes a non-empty icon.jpg to the share directory and
        // sends that to WeChat as an image.
        File icon = new File(DirectoryManager.getDirectory(DirectoryType.SHARE), "icon.jpg");
        assertTrue(icon.length() > 0);
        assertTrue(toWeChat(dialog, R.id.common_share_ll_wechat_friends).message.mediaObject instanceof WXImageObject);

        // Once storage reads as removed, share shows the no-SD toast and opens no dialog, so the
        // latest dialog is still the earlier one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        new ShareDialog().share(new ShareBuilder().setActivity(activity));
        assertEquals(activity.getString(R.string.common_share_fail_nosd), Pictures.toast());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void weiboDoesNothingAndTheQrCodeCloses() {
        Dialog dialog = share(new ShareBuilder().setImageFile(image));
        // The Weibo entry leaves the dialog open, and the QR code entry closes it without starting
        // any activity.
        dialog.findViewById(R.id.common_share_ll_sina_weibo).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_share_ll_qr_code).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
