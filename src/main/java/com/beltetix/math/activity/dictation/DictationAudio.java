package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.utils.Directory;
import com.baidu.homework.common.utils.DirectoryManager;

public final class DictationAudio {
    public static final DictationManager manager = new DictationManager(null);
    /**
     * Fraction of the player's maximum volume used as the low-volume threshold.
     */
    private static float lowVolumeRatio = 0.2f;
    private static final Directory audioDirectory = new Directory("audio", -1);

    static {
        // This block must stay after audioDirectory's declaration. The manager reads that field,
        // which would still be null if the block ran first.
        DirectoryManager.addDirectory(DictationManager.getAudioDirectoryOf(manager));
    }

    public static final float getLowVolumeRatio() {
        return lowVolumeRatio;
    }

    public static final Directory getAudioDirectory() {
        return audioDirectory;
    }
}
