/*
 * Plays short sound effects through one SoundPool that is built lazily and shared through the
 * single instance returned by SoundEffectPlayerCompanion.obtain. loadSounds builds the pool only
 * once and loads the two count-down clips, keyed by SoundType ordinal. preload lets a caller start
 * that loading early, and play triggers the same load on demand. play reports whether SoundPool
 * started a stream.
 */
package com.beltetix.math.activity.dictation.media;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.beltetix.math.R;
import com.beltetix.math.base.BaseApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SoundEffectPlayer {

    public static final SoundEffectPlayerCompanion companion =
        new SoundEffectPlayerCompanion(null);
    private static SoundEffectPlayer instance;
    private SoundPool soundPool;
    /**
     * Maps a SoundType ordinal to the sample id that SoundPool.load returned. A constant with no
     * entry gets -1 from the lookup in play, which then returns false.
     */
    private final SparseArray<Integer> soundIds = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static final void setInstance(final SoundEffectPlayer soundEffectPlayer) {
        instance = soundEffectPlayer;
    }

    public static final SoundEffectPlayer getInstance() {
        return instance;
    }

    private final void loadSounds() {
        if (this.soundPool == null) {
            // maxStreams 1, so at most one effect sounds at a time.
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            this.soundIds.put(SoundType.COUNT_DOWN_01.ordinal(),
                this.soundPool.load(BaseApplication.getApp(), R.raw.count_down_01,
                    1));
            this.soundIds.put(SoundType.COUNT_DOWN_03.ordinal(),
                this.soundPool.load(BaseApplication.getApp(), R.raw.count_down_03,
                    1));
        }

    }

    public final void preload() {
        this.loadSounds();
    }

    /**
     * Plays at full volume on both channels, with priority 1, no loop and normal rate. SoundPool
     * returns 0 when it does not start a stream, which makes the result false.
     */
    public final boolean play(SoundType soundType) {
        Intrinsics.checkParameterIsNotNull(soundType, "soundType");
        loadSounds();
        if (this.soundPool != null) {
            Integer soundId = this.soundIds.get(soundType.ordinal(), Integer.valueOf(-1));
            if (soundId == null || soundId != -1) {
                return this.soundPool.play(soundId.intValue(), 1.0F, 1.0F, 1, 0, 1.0F) !=
                    0;
            }
        }
        return false;
    }

    private SoundEffectPlayer() {
    }

    public SoundEffectPlayer(DefaultConstructorMarker marker) {
        this();
    }

    public static final class SoundEffectPlayerCompanion {

        private final void setInstance(final SoundEffectPlayer instance) {
            SoundEffectPlayer.setInstance(instance);
        }

        private final SoundEffectPlayer getInstance() {
            return SoundEffectPlayer.getInstance();
        }

        /**
         * Creates the shared instance on the first call and returns the same object on later
         * calls; nothing in this class clears it.
         */
        public final SoundEffectPlayer obtain() {
            if (SoundEffectPlayer.companion.getInstance() == null) {
                SoundEffectPlayer.companion.setInstance(new SoundEffectPlayer(null));
            }

            SoundEffectPlayer player = SoundEffectPlayer.companion.getInstance();
            if (player == null) {
                Intrinsics.throwNpe();
            }

            return player;
        }

        private SoundEffectPlayerCompanion() {
        }

        public SoundEffectPlayerCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
