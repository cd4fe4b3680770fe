/*
 * Created by DictationManager.loadAudio. Both a network result (through onResponse) and a cached
 * file found by downloadAudio end in a(File), which either starts playback or reports an error.
 */
package com.beltetix.math.activity.dictation;

import com.a.a.i;
import com.android.volley.VolleyError;
import com.beltetix.math.activity.dictation.media.PlaybackCallback;

import java.io.File;

/**
 * Links one download to its playback, repeated repeatCount times. Both the download result and the
 * error path end at the PlaybackCallback.
 */
public final class AudioCallback extends i<File> {
    final PlaybackCallback callback;
    final int repeatCount;

    AudioCallback(int repeatCount, PlaybackCallback playbackCallback) {
        this.repeatCount = repeatCount;
        this.callback = playbackCallback;
    }

    /**
     * Forwards to a(File) so network results and cached files go through the same existence check.
     */
    @Override
    public void onResponse(File file) {
        a(file);
    }

    @Override
    public void a(VolleyError error) {
        super.a(error);
        PlaybackCallback playbackCallback = this.callback;
        // With no callback, the download error is dropped without any report.
        if (playbackCallback != null) {
            playbackCallback.onError(error);
        }
    }

    @Override
    public void a(File file) {
        // A null or vanished file is reported as "File not found" when a callback exists. In every
        // case playback is skipped.
        if (file == null || !file.exists()) {
            PlaybackCallback playbackCallback = this.callback;
            if (playbackCallback != null) {
                playbackCallback.onError(new Exception("File not found"));
                return;
            }
            return;
        }
        // Plays through the shared player, passing the callback on as given.
        DictationAudio.manager.getPlayer().play(file, this.repeatCount, this.callback);
    }
}
