package com.baidu.homework.common.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The app's side of the statistics: who is logged, where the logs go, and page resume and pause.
 */
public interface StatisticsListener {
    String getUserId();

    String getSessionId();

    void onResume(Fragment fragment);

    void onResume(Context context);

    void onPause(Fragment fragment);

    void onPause(Context context);

    String getLogUrl();

    String getRuleUrl();
}
