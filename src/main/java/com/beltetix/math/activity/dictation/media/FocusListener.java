/*
 * One shared listener forwards audio focus changes to the shared AudioPlayer: any loss pauses it,
 * any gain resumes it, and other codes are ignored. Because it goes through getPlayManager, a
 * focus change that arrives after release creates a fresh AudioPlayer, and resume on that player
 * only sets its playing flag.
 */
package com.beltetix.math.activity.dictation.media;

import android.media.AudioManager;

final class FocusListener implements AudioManager.OnAudioFocusChangeListener {

    public static final FocusListener INSTANCE = new FocusListener();

    private FocusListener() {
    }

    public final void onAudioFocusChange(final int type) {
        switch (type) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                AudioPlayer.companion.getPlayManager().pause();
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                AudioPlayer.companion.getPlayManager().resume();
                return;
            default:
                return;
        }
    }
}
