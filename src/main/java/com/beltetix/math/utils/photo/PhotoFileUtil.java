package com.beltetix.math.utils.photo;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.DirectoryType;

import java.io.File;
import java.util.Locale;

/**
 * The one picture file of each photo source, reused by every photo of that source.
 */
public class PhotoFileUtil {
    public static File getFile(PhotoSourceType type) {
        return new File(DirectoryManager.getDirectory(DirectoryType.IMAGE), "photo_" + type.name().toLowerCase(Locale.US) + ".jpg");
    }
}
