package com.beltetix.math.utils.share;

/**
 * Where a WeChat share goes: a chat (SESSION) or the moments timeline (TIMELINE).
 */
public enum ShareScene {
    SESSION,
    TIMELINE
}
