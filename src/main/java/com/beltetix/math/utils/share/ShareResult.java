package com.beltetix.math.utils.share;

/**
 * The end of a share: its status and a message for the user.
 */
public class ShareResult {
    private final ShareStatus status;
    private final String message;

    public ShareResult(ShareStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public ShareStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
