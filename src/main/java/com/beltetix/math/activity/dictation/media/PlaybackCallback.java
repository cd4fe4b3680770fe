/*
 * Told when playback ends after its last repeat, or when it fails with an error.
 */
package com.beltetix.math.activity.dictation.media;

public interface PlaybackCallback {

    void onComplete();

    void onError(Throwable error);
}
