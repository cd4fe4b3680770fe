/*
 * When the debug preference this listener is attached to is clicked, the preference's summary text
 * goes onto the system clipboard as plain text under the label cuid, and a short toast confirms
 * the copy.
 */
package com.beltetix.math.activity.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import com.beltetix.math.R;

/**
 * Copies the clicked preference's summary (the CUID) to the clipboard.
 */
class ClipboardPreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final Activity activity;

    ClipboardPreferenceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("cuid", preference.getSummary()));
        Toast.makeText(activity, R.string.debug_cuid_copied, Toast.LENGTH_SHORT).show();
        // Returning true marks the click as handled, so the preference runs no default action of
        // its own.
        return true;
    }
}
