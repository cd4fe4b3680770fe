package com.baidu.homework.common.net;

/**
 * The server's errNo values the app tells apart, with the text shown for each, and the two
 * failures of the client: no answer, and an answer that can't be read or has an unknown errNo.
 */
public enum ErrorCode {
    NETWORK_ERROR(-1, "网络连接失败，请检查网络后重试"),
    UNKNOWN_ERROR(-2, "服务器开小差了，请稍后重试"),
    LOGIN_REQUIRED(3, "请先登录"),
    ANTISPAM_ERROR(5, "请求校验失败，请重试"),
    PARAM_ERROR(6, "参数错误"),
    PHONE_NUMBER_INVALID(20001, "手机号不符合规范");

    private final int errorNo;
    private final String errorInfo;

    ErrorCode(int errorNo, String errorInfo) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public static ErrorCode fromErrorNo(int errorNo) {
        for (ErrorCode code : values()) {
            if (code.errorNo == errorNo) {
                return code;
            }
        }
        return UNKNOWN_ERROR;
    }
}
