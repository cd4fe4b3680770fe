/*
 * A screen with no layout: onCreate asks SystemCameraActivity for a camera shot, and
 * onActivityResult opens PicSearchActivity with the returned file path when there is one, then
 * finishes either way.
 */
package com.beltetix.math.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltetix.math.activity.search.core.PicSearchActivity;
import com.beltetix.math.utils.photo.PhotoSourceType;
import com.beltetix.math.utils.photo.SystemCameraActivity;

/**
 * The photo search's camera: the picture comes from the device's camera, and is then searched on
 * the result screen. Without a picture it just closes.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CODE_CAMERA = 1;

    public static Intent createFromIndexIntent(Context context) {
        return new Intent(context, CameraActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation; after recreation the camera request is already
        // pending, and starting it again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(SystemCameraActivity.createIntent(this, PhotoSourceType.CAMERA), REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            startActivity(PicSearchActivity.createIntent(this, data.getStringExtra(SystemCameraActivity.RESULT_DATA_FILE_PATH)));
        }
        // Finishing in every case keeps this invisible screen off the back stack.
        finish();
    }
}
