/*
 * One shared instance reads and writes the session id through PreferenceUtils under
 * KEY_PASSPORT_ZYBUSS. The value lives in preferences rather than in this object, so every caller
 * of getInstance sees the same stored string.
 */
package com.beltetix.math.activity.passport;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;

/**
 * The stored session id (the ZYBUSS cookie); "" when none.
 */
public class PassportManager {
    private static final PassportManager instance = new PassportManager();

    public static PassportManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return PreferenceUtils.getString(CommonPreference.KEY_PASSPORT_ZYBUSS);
    }

    public void setSessionId(String sessionId) {
        PreferenceUtils.setString(CommonPreference.KEY_PASSPORT_ZYBUSS, sessionId);
    }
}
