/*
 * Gives the current moment as a new Date on each call.
 */
package com.baidu.homework.common.utils;

import java.util.Date;

public class DateUtils {
    public static Date getCurrentDate() {
        return new Date();
    }
}
