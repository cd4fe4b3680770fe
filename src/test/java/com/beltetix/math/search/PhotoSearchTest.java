/*
 * Runs the photo check from the home screen's camera tile, through the camera screen and the
 * system-camera bridge, to the capture intent for the device camera. takePicture acts as that
 * camera by writing a banded JPEG at the capture URI. It then passes the results back by hand and
 * opens PicSearchActivity from the intent the camera screen leaves. The tests set which bands are
 * dark and expect the search screen to show: no dark band gives the right animation and share
 * guide, one gives the unknown-mark dialog or tip, and three of four give the practice guide.
 * ResultPagesTest reuses takePicture, waitForPicture and app.
 */
package com.beltetix.math.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.camera.CameraActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.activity.search.core.PicSearchActivity;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A picture from the home screen's camera tile, searched and shown. */
public class PhotoSearchTest extends AppTestBase {
    /**
     * Shared with ResultPagesTest through a static import.
     */
    static final Context app = RuntimeEnvironment.getApplication();

    /** From the home screen's camera tile: the device's camera (the host) writes a picture of bands bands, darkRows dark. */
    static PicSearchActivity takePicture(int bands, int... darkRows) throws Exception {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.fi_camera_root_container).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Two hops: the camera screen starts SystemCameraActivity, which starts the device's
        // image-capture intent.
        Intent toSystemCamera = shadowOf(camera).getNextStartedActivity();
        SystemCameraActivity system = Robolectric.buildActivity(SystemCameraActivity.class, toSystemCamera).setup().get();
        Intent capture = shadowOf(system).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output URI is where the device camera would save its picture, so the test writes its
        // own JPEG at that path.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is 300×400, and waitForPicture checks for that width of 300.
        Pictures.write(new File(output.getPath()), 300, 400, bands, darkRows);
        // Returns OK with no data, since the picture reaches the bridge through the output file.
        shadowOf(system).receiveResult(capture, Activity.RESULT_OK, null);
        // Robolectric does not route results between activities, so the bridge's result code and
        // intent are passed on to the camera screen by hand.
        shadowOf(camera).receiveResult(toSystemCamera, shadowOf(system).getResultCode(), shadowOf(system).getResultIntent());
        assertTrue(camera.isFinishing());
        return Robolectric.buildActivity(PicSearchActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    static void waitForPicture(Activity result) throws InterruptedException {
        TouchImageView image = result.findViewById(R.id.isrp_image);
        idleUntil(() -> image.getImageBitmap() != null);
        // A width of 300 confirms the bitmap shown is the picture takePicture wrote.
        assertEquals(300, image.getImageBitmap().getWidth());
    }

    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void allRightPicturePlaysTheRightAnimationThenTheShareGuide() throws Exception {
        PicSearchActivity result = takePicture(4);
        waitForPicture(result);
        // At 600 ms the right-answer animation view is showing. After a further 1500 ms it has
        // been removed from the layout and the share guide has taken its place.
        idleFor(600);
        View right = result.findViewById(R.id.sara_bg_img);
        assertEquals(View.VISIBLE, right.getVisibility());
        idleFor(1500);
        assertNull(result.findViewById(R.id.sara_bg_img));
        assertEquals(View.VISIBLE, result.findViewById(R.id.abs_share_guide).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.abs_practice_guide_layout).getVisibility());
    }

    @Test
    public void unknownMarksExplainedOnceThenTipped() throws Exception {
        PicSearchActivity first = takePicture(4, 2);
        waitForPicture(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.abs_error_dialog_btn).performClick();
        assertTrue(!dialog.isShowing());

        PicSearchActivity second = takePicture(4, 2);
        waitForPicture(second);
        idleFor(100);
        // The same dialog object is still the latest, so the second search opens no new dialog and
        // shows the tip instead.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        TextView tips = second.findViewById(R.id.isrp_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("有1道题无法判断，请检查", tips.getText().toString());
        int pageHeight = ((View) tips.getParent()).getHeight();
        // The tip is centred vertically by its top margin. For example, an 800 px page and a 40 px
        // tip give (800 - 40) / 2 = 380.
        assertEquals((pageHeight - tips.getMeasuredHeight()) / 2, ((FrameLayout.LayoutParams) tips.getLayoutParams()).topMargin);
        assertEquals(View.GONE, second.findViewById(R.id.abs_share_guide).getVisibility());
    }

    @Test
    public void lowScoreShowsThePracticeGuideWhoseGoAsksForLogin() throws Exception {
        PicSearchActivity result = takePicture(4, 0, 1, 2);
        waitForPicture(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.abs_practice_guide_layout).getVisibility());
        // Nobody is logged in during this test, so going to practice opens the login screen.
        result.findViewById(R.id.abs_practice_guide_go).performClick();
        assertEquals("com.beltetix.math.activity.passport.LoginActivity",
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSearchShowsTheErrorViewAndRetrySearchesAgain() throws Exception {
        PicSearchActivity result = takePicture(4);
        waitForPicture(result);
        File photo = new File(result.getIntent().getStringExtra("INPUT_IMAGE_PATH"));
        // Overwrites the searched picture with text, so a fresh search screen from the same intent
        // fails.
        Files.write(photo.toPath(), "no picture".getBytes());
        PicSearchActivity failed = Robolectric.buildActivity(PicSearchActivity.class, result.getIntent()).setup().get();
        View error = failed.findViewById(R.id.abs_search_error);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Restores a readable picture before retrying, so the retry succeeds.
        Pictures.write(photo, 300, 400, 4);
        failed.findViewById(R.id.error_btn).performClick();
        // Retrying hides the error view at once, before the new search finishes.
        assertEquals(View.GONE, error.getVisibility());
        waitForPicture(failed);
        assertNotNull(failed.findViewById(R.id.sara_bg_img));
    }
}
