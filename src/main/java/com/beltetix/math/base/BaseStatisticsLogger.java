/*
 * Connects the StatisticsLogger listener interface to StatService. Fragment and context resume and
 * pause events are forwarded unchanged, user and session ids are reported as empty strings, and
 * fixed log and rule endpoints are returned. BaseApplication installs one static instance of it in
 * initStatistics.
 */
package com.beltetix.math.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.homework.common.statistics.StatisticsListener;
import com.baidu.mobstat.StatService;

final class BaseStatisticsLogger implements StatisticsListener {
    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public void onResume(Fragment fragment) {
        StatService.onResume(fragment);
    }

    @Override
    public void onResume(Context context) {
        StatService.onResume(context);
    }

    @Override
    public void onPause(Fragment fragment) {
        StatService.onPause(fragment);
    }

    @Override
    public void onPause(Context context) {
        StatService.onPause(context);
    }

    @Override
    public String getLogUrl() {
        return "http://log.service.example/nlogtj/service";
    }

    @Override
    public String getRuleUrl() {
        return "http://log.service.example/nlogtj/rule/service.rule";
    }
}
