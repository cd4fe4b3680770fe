package com.beltetix.math.utils.photo;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Lets the media store know about a picture file.
 */
public class MediaUtils {
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
