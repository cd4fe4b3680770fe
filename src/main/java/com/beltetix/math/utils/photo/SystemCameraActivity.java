package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * PLACEHOLDER written by the net helper so that WebCookieConfig compiles; the search helper owns
 * this class and its version replaces this one.
 */
public class SystemCameraActivity extends Activity {
    public static Intent createIntent(Context context, PhotoSourceType type) {
        return new Intent(context, SystemCameraActivity.class).putExtra("type", type);
    }
}
