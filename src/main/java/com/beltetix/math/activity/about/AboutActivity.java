/*
 * Shows the about page below the title bar, with the right button hidden. The version line is
 * built from the about_version string and the application's version name.
 */
package com.beltetix.math.activity.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.base.BaseApplication;

/** The about page: the app's icon, name and version. */
public class AboutActivity extends TitleActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which creates the container that this layout is
        // inflated into.
        setContentView(R.layout.activity_about);
        setTitleText("关于");
        setRightButtonVisible(false);
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, BaseApplication.getVersionName()));
    }
}
