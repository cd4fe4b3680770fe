/*
 * Checks the oral practice list and the start of a practice, against the test server from
 * AppTestBase. The tests go through the home screen, the list activity, WebActivity and its
 * JavaScript bridge. post() sends one request and waits for its reply in the shared answer slot;
 * the first test uses it to record a result before the list is opened. The list is reached only
 * through the home tile, which asks for a login first.
 */
package com.beltetix.math.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.activity.practice.PracticeListActivity;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.PracticeReport;
import com.beltetix.math.common.net.model.v1.PracticeStart;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.widget.PencilImageListLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The practice list with the best results, and a tap that opens the practice. */
public class PracticeTest extends AppTestBase {
    /**
     * Holds the latest response of post(); it is typed Object so one field serves every request
     * model.
     */
    private final Object[] answer = new Object[1];

    private void post(com.beltetix.math.common.net.model.v1.common.InputBase input) throws InterruptedException {
        // Cleared first, so the wait below ends on this request's reply rather than on an earlier
        // one.
        answer[0] = null;
        Net.post(RuntimeEnvironment.getApplication(), input, new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                answer[0] = response;
            }
        }, null);
        idleUntil(() -> answer[0] != null);
    }

    /** Taps the home screen's oral-calculation tile, logging in at its gate, and opens the list. */
    private ListView openList() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.fi_oral_cal).performClick();
        // The tile first starts a login for a result; logging in and returning RESULT_OK makes the
        // home screen start the list.
        ShadowActivity.IntentForResult login = shadowOf(index).getNextStartedActivityForResult();
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        shadowOf(index).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent open = shadowOf(index).getNextStartedActivity();
        PracticeListActivity list = Robolectric.buildActivity(PracticeListActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.practice_list);
        // The list sets its adapter only after the server answers, so the test waits for that.
        idleUntil(() -> listView.getAdapter() != null);
        return listView;
    }

    @Test
    public void missionsShowTheirBestAndATapOpensThePractice() throws Exception {
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        // Starts a practice and reports its answers, so the first mission has a best result to
        // show.
        post(PracticeStart.Input.buildInput(1, 1, 1, 3));
        post(PracticeReport.Input.buildInput(((PracticeStart) answer[0]).pId, "7,7,8", 0));
        // Logged out again so that openList meets the login gate it expects to be started.
        UserManager.getInstance().logout(false);

        ListView listView = openList();
        assertEquals(3, listView.getAdapter().getCount());
        View first = listView.getAdapter().getView(0, null, listView);
        assertEquals("10以内加法", ((TextView) first.findViewById(R.id.practice_item_title)).getText().toString());
        ViewGroup pencils = first.findViewById(R.id.practice_item_best);
        // Reads which drawable each pencil was made from; the reported best shows as two filled
        // pencils followed by an empty one.
        int[] shown = new int[pencils.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = shadowOf(((ImageView) pencils.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.drawable.pencil_filled, shown[0]);
        assertEquals(R.drawable.pencil_filled, shown[1]);
        assertEquals(R.drawable.pencil_empty, shown[2]);
        View second = listView.getAdapter().getView(1, null, listView);
        // The second mission has no result, so its best row is hidden rather than shown with empty
        // pencils.
        assertEquals(View.GONE, second.findViewById(R.id.practice_item_best).getVisibility());

        listView.performItemClick(first, 0, 0);
        // The tapped mission opens WebActivity, which loads the practice page with subject 1,
        // chapter 0 and mission 1 in its query.
        Intent practice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, practice).setup().get();
        assertEquals(server.url() + "/static/practice.html?subjectId=1&chapterId=0&missionId=1",
                shadowOf((HybridWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pencilsOfTheLayoutsCountStartFilled() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pencilImage, "@drawable/pencil_empty")
                .addAttribute(R.attr.pencilImageFilled, "@drawable/pencil_filled")
                .addAttribute(R.attr.pencilImageFilledCount, "2").build();
        PencilImageListLayout pencils = new PencilImageListLayout(RuntimeEnvironment.getApplication(), attrs);
        // A filled count of 2 fills children 0 and 1 and leaves child 2 empty, so the count runs
        // from the first pencil.
        pencils.setFilledCount(2);
        assertEquals(R.drawable.pencil_filled, shadowOf(((ImageView) pencils.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pencil_empty, shadowOf(((ImageView) pencils.getChildAt(2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listWithoutASessionSaysLoadingFailed() throws Exception {
        PracticeListActivity list = Robolectric.buildActivity(PracticeListActivity.class).setup().get();
        // Without a session the list request fails, a toast says so, and no adapter is ever set.
        idleUntil(() -> "加载数据失败，请稍后重试！".equals(toastText()));
        assertEquals(null, ((ListView) list.findViewById(R.id.practice_list)).getAdapter());
    }

    @Test
    public void startingAnUnknownMissionSaysLoadingFailedAndClosesTheWait() throws Exception {
        UserManager.getInstance().login(server.openSession("13800000000"), new UserInfo.User());
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), "/static/practice.html?missionId=99")).setup().get();
        HybridWebView webView = page.findViewById(R.id.web_view);
        ((HybridWebView.Bridge) shadowOf(webView).getJavascriptInterface("hybrid")).call("startPractice", "{\"missionId\":99}", "onStart");
        // Idling the main looper runs the bridge call, and the test then waits for the toast of
        // the failed request.
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> "加载数据失败，请稍后重试！".equals(toastText()));
        // On failure the waiting dialog closes and the onStart callback is never evaluated in the
        // page.
        assertFalse(page.getDialogUtil().isWaitingShowing());
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
    }
}
