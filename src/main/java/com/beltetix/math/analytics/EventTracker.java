/*
 * Forwards an event name unchanged to StatisticsLogger.logEvent.
 */
package com.beltetix.math.analytics;

import com.baidu.homework.common.statistics.StatisticsLogger;

public class EventTracker {
    public static void track(String event) {
        StatisticsLogger.logEvent(event);
    }
}
