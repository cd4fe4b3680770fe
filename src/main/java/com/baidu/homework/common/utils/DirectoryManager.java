package com.baidu.homework.common.utils;

import com.baidu.homework.app.ContextHolder;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Gives the folders of the app's cache (external when there is one, else internal), made when first
 * asked for. A folder with a file limit is trimmed to it, oldest first, when it is added.
 */
public class DirectoryManager {
    public static void addDirectory(Directory directory) {
        if (directory.maxFiles >= 0) {
            File[] files = getDirectory(directory).listFiles();
            if (files != null && files.length > directory.maxFiles) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
                for (int i = 0; i < files.length - directory.maxFiles; i++) {
                    FileUtils.deleteFile(files[i]);
                }
            }
        }
    }

    public static File getDirectory(DirectoryType type) {
        return getDirectory(type.directory);
    }

    public static File getDirectory(Directory directory) {
        File root = ContextHolder.getContext().getExternalCacheDir();
        if (root == null) {
            root = ContextHolder.getContext().getCacheDir();
        }
        File dir = new File(root, directory.name);
        dir.mkdirs();
        return dir;
    }
}
