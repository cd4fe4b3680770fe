package com.baidu.homework.common.net;

import com.android.volley.VolleyError;

/**
 * A failed request: its ErrorCode, and the server's raw answer (null when none came).
 */
public class NetError extends VolleyError {
    private final ErrorCode errorCode;
    private final String response;

    public NetError(ErrorCode errorCode, String response) {
        super(errorCode.getErrorInfo());
        this.errorCode = errorCode;
        this.response = response;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getResponse() {
        return response;
    }
}
