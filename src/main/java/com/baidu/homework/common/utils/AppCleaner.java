package com.baidu.homework.common.utils;

/**
 * Run when the app's main screen closes.
 */
public class AppCleaner {
    /**
     * Deletes the pictures made for sharing, which are only needed while a share is under way.
     */
    public static void cleanUp() {
        FileUtils.cleanDirectory(DirectoryManager.getDirectory(DirectoryType.SHARE));
    }
}
