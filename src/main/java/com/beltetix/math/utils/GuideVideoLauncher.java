/*
 * Builds an android.resource URI from this app's package name and a fixed numeric path, wraps it
 * in an intent from GuideVideoPlayActivity.createIntent and starts that activity from the given
 * one.
 */
package com.beltetix.math.utils;

import android.app.Activity;
import android.content.Intent;

import com.beltetix.math.activity.video.GuideVideoPlayActivity;

/**
 * Utility class for launching the guide video
 */
public class GuideVideoLauncher {

    public static void launchGuideVideo(Activity activity) {
        Intent videoIntent = GuideVideoPlayActivity.createIntent(
            activity,
            "android.resource://" + activity.getPackageName() + "/2131427332",
            null,
            true
        );
        activity.startActivity(videoIntent);
    }
}
