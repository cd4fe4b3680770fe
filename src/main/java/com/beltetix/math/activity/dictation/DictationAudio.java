package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.utils.Directory;
import com.baidu.homework.common.utils.DirectoryManager;

public final class DictationAudio {
    public static final DictationManager manager = new DictationManager(null);
    /**
     * Fraction of the player's maximum volume used as the low-volume threshold.
     */
    private static float volume = 0.2f;
    private static final Directory audioChannel = new Directory("audio", -1);

    static {
        // This block must stay after audioChannel's declaration. The manager reads that field,
        // which would still be null if the block ran first.
        DirectoryManager.addDirectory(DictationManager.getAudioChannelOf(manager));
    }

    public static final float getVolume() {
        return volume;
    }

    public static final Directory getAudioChannel() {
        return audioChannel;
    }
}
