/*
 * Preference keys in the "CommonPreference" namespace, each carrying the default returned by
 * getDefaultValue: Strings, boxed ints, one long, booleans, or null for KEY_USER_INFO.
 * UrlManager.initServerUrls reads HTTP_HOST and SOCKET_HOST, and
 * BaseApplication.refreshServerVersion reads and writes SERVER_VC_NAME.
 */
package com.beltetix.math.base;

import com.baidu.homework.common.utils.PreferenceKey;
import com.beltetix.math.utils.UserPreference;

public enum CommonPreference implements PreferenceKey {
    @UserPreference KEY_USER_INFO(null),
    KEY_PHONE_NUMBER(""),
    VERIFY_CODE_GET_COUNT_DOWN_TAG(""),
    PHOTO_WIDTH(800),
    HTTP_HOST("http://www.service.example"),
    SOCKET_HOST("ws://lcs.service.example:8801"),
    FORCE_UPDATE(false),
    UPLOAD_PKG(false),
    KEY_VERSION_LAST_IGNORE_TIME(0L),
    KEY_PASSPORT_ZYBUSS(""),
    KEY_CAMERA_PERMISSION_DIALOG_SHOWED(false),
    LAST_SEND_APPS(-1),
    GUIDE_HAS_SHOWED(false),
    CAMERA_FLING_GUIDE(false),
    ASK_USER_INFO_COMPLETE(false),
    ASK_USER_INFO_COUNT(0),
    SERVER_VC_NAME("");

    private Object defaultValue;

    private CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CommonPreference";
    }
}
