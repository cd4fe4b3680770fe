/*
 * Count-down effects; each constant's ordinal is its key in SoundEffectPlayer's sample map.
 */
package com.beltetix.math.activity.dictation.media;

public enum SoundType {

    COUNT_DOWN_01,
    COUNT_DOWN_03;
}
