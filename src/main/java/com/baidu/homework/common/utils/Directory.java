package com.baidu.homework.common.utils;

/**
 * A named folder of the app's cache; maxFiles is how many files DirectoryManager keeps in it at
 * most (the oldest go first), or -1 for no limit.
 */
public class Directory {
    final String name;
    final int maxFiles;

    public Directory(String name, int maxFiles) {
        this.name = name;
        this.maxFiles = maxFiles;
    }
}
