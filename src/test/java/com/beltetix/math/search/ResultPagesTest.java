/*
 * Follows search results past the result screen. Tapping a result picture opens
 * TypeResultActivity, whose HTML is read back from the shadow WebView. The history list shows only
 * the logged-in user's earlier searches, with a different login seeing none. Sharing hands
 * ShareActivity a composed picture taller than the plain one. Every picture comes from
 * PhotoSearchTest.takePicture, so what each screen shows follows the dark bands that test writes.
 */
package com.beltetix.math.search;

import static com.beltetix.math.search.PhotoSearchTest.app;
import static com.beltetix.math.search.PhotoSearchTest.takePicture;
import static com.beltetix.math.search.PhotoSearchTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.record.SearchRecordListActivity;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.activity.share.ShareActivity;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The answer page, the search history and the share picture. */
public class ResultPagesTest extends AppTestBase {

    /**
     * Down and up at the same point and time, (10,10) in the image's coordinates, count as a tap.
     * It returns the next started intent, which can be null when the start happens later, as in
     * the history test.
     */
    private static Intent tap(Activity activity, View page) {
        TouchImageView image = page.findViewById(R.id.isrp_image);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the answer screen and returns the HTML last passed to loadDataWithBaseURL.
     */
    private static String answerHtml(Intent intent) {
        TypeResultActivity answers = Robolectric.buildActivity(TypeResultActivity.class, intent).setup().get();
        WebView web = answers.findViewById(R.id.atr_web_view);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tappedResultOpensItsAnswerPageOrSaysThereIsNone() throws Exception {
        Activity result = takePicture(4, 3);
        waitForPicture(result);
        assertTrue(answerHtml(tap(result, result.findViewById(R.id.abs_search_detail_page))).contains("第1题"));

        // Two bands, both dark, give a picture whose tapped area has no answer. The answer screen
        // then toasts and finishes.
        Activity unknown = takePicture(2, 0, 1);
        waitForPicture(unknown);
        TypeResultActivity none = Robolectric.buildActivity(TypeResultActivity.class,
                tap(unknown, unknown.findViewById(R.id.abs_search_detail_page))).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("无对应结果！", Pictures.toast());
    }

    @Test
    public void historyListsTheUsersSearchesAndOpensTheirAnswers() throws Exception {
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        waitForPicture(takePicture(4, 0));
        waitForPicture(takePicture(4));
        SearchRecordListActivity history = Robolectric.buildActivity(SearchRecordListActivity.class,
                SearchRecordListActivity.createIntent(app)).setup().get();
        ListView list = history.findViewById(R.id.asrl_list);
        // Both searches made while logged in are listed.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        View newest = list.getChildAt(0);
        // The row's picture must be loaded before the tap can start anything, so the test waits
        // for it first.
        idleUntil(() -> ((TouchImageView) newest.findViewById(R.id.isrp_image)).getImageBitmap() != null);
        tap(history, newest);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it below.
        idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertTrue(answerHtml(shadowOf(history).getNextStartedActivity()).contains("第1题"));
    }

    @Test
    public void historyOfAnotherUserIsEmpty() throws Exception {
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        waitForPicture(takePicture(4));
        // Logging in again with another session switches the user whose history is asked for.
        UserManager.getInstance().login(server.openSession("13900000000"), new UserInfo.User());
        SearchRecordListActivity history = Robolectric.buildActivity(SearchRecordListActivity.class,
                SearchRecordListActivity.createIntent(app)).setup().get();
        // An empty history hides the list and leaves its adapter with no rows.
        idleUntil(() -> history.findViewById(R.id.asrl_list).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) history.findViewById(R.id.asrl_list)).getAdapter().getCount());
    }

    @Test
    public void shareComposesTheSharePictureAndOpensTheShareScreen() throws Exception {
        Activity result = takePicture(4);
        waitForPicture(result);
        result.findViewById(R.id.title_right_text).performClick();
        idleUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // INPUT_IMAGE_PATH holds the composed share picture and INPUT_SHARE_IMAGE_PATH the plain
        // one. Both must be non-empty, and the composed one taller.
        File composed = new File(share.getStringExtra("INPUT_IMAGE_PATH"));
        File plain = new File(share.getStringExtra("INPUT_SHARE_IMAGE_PATH"));
        assertTrue(composed.length() > 0 && plain.length() > 0);
        assertTrue(android.graphics.BitmapFactory.decodeFile(composed.getPath()).getHeight()
                > android.graphics.BitmapFactory.decodeFile(plain.getPath()).getHeight());
    }
}
