package com.beltetix.math.activity.dictation.media;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SoundEffectPlayerCompanion {

    private final void setInstance(final SoundEffectPlayer instance) {
        SoundEffectPlayer.setInstance(instance);
    }

    private final SoundEffectPlayer getInstance() {
        return SoundEffectPlayer.getInstance();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public final SoundEffectPlayer obtain() {
        if (SoundEffectPlayer.companion.getInstance() == null) {
            SoundEffectPlayer.companion.setInstance(new SoundEffectPlayer((DefaultConstructorMarker) null));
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
