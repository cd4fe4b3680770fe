package com.baidu.homework.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Writes a raw resource into the file; false when that fails.
     */
    public static boolean copyRawResource(Context context, int rawId, File file) {
        prepareFile(file);
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(file)) {
            copyStream(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Makes the file's folder and removes an old file of that name, so the file can be written.
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        deleteFile(file);
    }

    /**
     * Deletes a file, or a folder with all it holds; true when nothing is left of it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            cleanDirectory(file);
        }
        return file.delete();
    }

    /**
     * Deletes everything in the folder and keeps the folder.
     */
    public static void cleanDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
