package com.beltetix.math.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;

import java.util.Calendar;

/** Reports the user-installed packages to the statistics, at most once a day (LAST_SEND_APPS). */
public class AppListReporter {
    public static void reportInstalledApps(PackageManager packageManager) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (PreferenceUtils.getInt(CommonPreference.LAST_SEND_APPS) == today) {
            return;
        }
        StringBuilder packages = new StringBuilder();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.append(info.packageName).append(',');
            }
        }
        StatisticsLogger.logEventValue("UPLOAD_PKG", packages.toString());
        PreferenceUtils.setInt(CommonPreference.LAST_SEND_APPS, today);
    }
}
