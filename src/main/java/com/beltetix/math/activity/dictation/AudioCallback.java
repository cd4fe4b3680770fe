package com.beltetix.math.activity.dictation;

import com.a.a.i;
import com.android.volley.VolleyError;
import com.beltetix.math.activity.dictation.media.PlaybackCallback;

import java.io.File;

/**
 * Links one download to playback at a fixed position. Both the download result and the error path
 * end at the PlaybackCallback.
 */
public final class AudioCallback extends i<File> {
    final PlaybackCallback callback;
    final int position;

    AudioCallback(int i, PlaybackCallback playbackCallback) {
        this.position = i;
        this.callback = playbackCallback;
    }

    @Override
    public void onResponse(File file) {
        a(file);
    }

    @Override
    public void a(VolleyError afVar) {
        super.a(afVar);
        PlaybackCallback playbackCallback = this.callback;
        if (playbackCallback != null) {
            playbackCallback.onError((Throwable) afVar);
        }
    }

    @Override
    public void a(File file) {
        // A missing or absent file is reported as an error instead of being played. With a null
        // callback, nothing happens.
        if (file == null || !file.exists()) {
            PlaybackCallback playbackCallback = this.callback;
            if (playbackCallback != null) {
                playbackCallback.onError(new Exception("File not found"));
                return;
            }
            return;
        }
        DictationAudio.manager.getPlayer().play(file, this.position, this.callback);
    }
}
