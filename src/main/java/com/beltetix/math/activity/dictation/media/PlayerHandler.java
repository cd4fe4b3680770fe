/*
 * Delivers AudioPlayer's delayed replay messages on the looper of the thread that built the
 * player, because the no-argument Handler constructor binds to that looper. Other message codes
 * and a null message are ignored.
 */
package com.beltetix.math.activity.dictation.media;

import android.os.Handler;
import android.os.Message;

public final class PlayerHandler extends Handler {

    final AudioPlayer player;

    PlayerHandler(final AudioPlayer player) {
        this.player = player;
    }

    public void handleMessage(Message msg) {
        final Integer num = msg != null ? Integer.valueOf(msg.what) : null;
        // Message 1 replays the current audio while playback is still active.
        if ((num != null && num.intValue() == 1) && AudioPlayer.isPlaying(this.player)) {
            AudioPlayer.repeatPlayback(this.player);
        }
    }
}
