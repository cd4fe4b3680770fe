/*
 * Makes a VideoView the whole content, reads the URI, title and finish flag from the intent that
 * createIntent builds, and starts playback at once. When playback completes, the screen finishes
 * unless the flag is false.
 */
package com.beltetix.math.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/** Plays a guide video full screen; a video that cannot play closes the screen. */
public class GuideVideoPlayActivity extends Activity {
    private static final String INPUT_URI = "INPUT_URI";
    private static final String INPUT_TITLE = "INPUT_TITLE";
    private static final String INPUT_FINISH_ON_COMPLETE = "INPUT_FINISH_ON_COMPLETE";

    public static Intent createIntent(Activity activity, String videoUri, String title, boolean finishOnComplete) {
        Intent intent = new Intent(activity, GuideVideoPlayActivity.class);
        intent.putExtra(INPUT_URI, videoUri);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_FINISH_ON_COMPLETE, finishOnComplete);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Without a title extra the activity keeps its default title.
        if (getIntent().getStringExtra(INPUT_TITLE) != null) {
            setTitle(getIntent().getStringExtra(INPUT_TITLE));
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // An intent that lacks this extra defaults to finishing.
                if (getIntent().getBooleanExtra(INPUT_FINISH_ON_COMPLETE, true)) {
                    finish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                finish();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(INPUT_URI)));
        // Starting before the media is prepared is allowed; VideoView begins playing once the
        // media is ready.
        videoView.start();
    }
}
