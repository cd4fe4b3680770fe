/*
 * Selects what ShareDialog sends: a plain image, a web page, or an invite page.
 */
package com.beltetix.math.utils.share;

public enum ShareMode {
    // sns
    SHARE,
    SHARE_NG,

    // invite
    INVITE
}
