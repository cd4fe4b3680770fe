package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a picture with the device's camera app into the photo file of its source type, then
 * answers RESULT_OK with the file's path (RESULT_DATA_FILE_PATH), or RESULT_CANCELED when no
 * picture was taken.
 */
public class SystemCameraActivity extends Activity {
    public static final String RESULT_DATA_FILE_PATH = "RESULT_DATA_FILE_PATH";
    private static final String INPUT_SOURCE_TYPE = "INPUT_SOURCE_TYPE";
    private static final int REQUEST_CODE_CAPTURE = 1;

    File photoFile;

    public static Intent createIntent(Context context, PhotoSourceType type) {
        Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_SOURCE_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoSourceType type = (PhotoSourceType) getIntent().getSerializableExtra(INPUT_SOURCE_TYPE);
        photoFile = PhotoFileUtil.getFile(type == null ? PhotoSourceType.CAMERA : type);
        if (savedInstanceState == null) {
            photoFile.delete();
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(capture, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && photoFile.exists()) {
            Intent result = new Intent();
            result.putExtra(RESULT_DATA_FILE_PATH, photoFile.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
