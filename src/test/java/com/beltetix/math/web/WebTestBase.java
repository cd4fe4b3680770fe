package com.beltetix.math.web;

import android.widget.TextView;

import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;

import org.robolectric.shadows.ShadowToast;

/** The web area's tests: the app against the replacement server, and what its toasts say. */
public abstract class WebTestBase extends AppTestBase {
    public static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_message)).getText().toString();
    }
}
