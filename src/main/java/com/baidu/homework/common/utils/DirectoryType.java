package com.baidu.homework.common.utils;

/**
 * The app's own cache folders.
 */
public enum DirectoryType {
    SHARE(new Directory("share", -1));

    final Directory directory;

    DirectoryType(Directory directory) {
        this.directory = directory;
    }
}
