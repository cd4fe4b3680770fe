package com.beltetix.math.utils.photo;

import com.baidu.homework.common.utils.Directory;
import com.baidu.homework.common.utils.DirectoryManager;

import java.io.File;
import java.util.Locale;

/**
 * The one picture file of each photo source, reused by every photo of that source.
 */
public class PhotoFileUtil {
    private static final Directory PHOTO = new Directory("photo", -1);

    public static File getFile(PhotoSourceType type) {
        return new File(DirectoryManager.getDirectory(PHOTO), "photo_" + type.name().toLowerCase(Locale.US) + ".jpg");
    }
}
