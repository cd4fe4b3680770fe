package com.beltetix.math.utils;

/**
 * 时长格式化工具
 */
public class DurationFormat {

    /**
     * 格式化秒数为分秒格式
     * @param seconds 秒数
     * @return 格式化后的字符串，如"1'20"", "45"", "2'5""
     */
    public static String formatSeconds(long seconds) {
        long mins = seconds / 60;
        long secs = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (mins > 0) {
            sb.append(mins).append("'");
        }
        sb.append(secs).append("\"");
        return sb.toString();
    }

    /**
     * 格式化秒数（支持小数）
     * @param seconds 秒数（可以是小数）
     * @return 格式化后的字符串，如"1'20.5"", "45.2""
     */
    public static String formatSecondsDecimal(double seconds) {
        // Rounded to the tenth that is printed first, so 119.96 gives 2'0.0" and not 1'60.0".
        seconds = Math.round(seconds * 10) / 10.0;
        long mins = (long)(seconds / 60);
        double secs = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (mins > 0) {
            sb.append(mins).append("'");
        }
        sb.append(String.format("%.1f", secs)).append("\"");
        return sb.toString();
    }
}
