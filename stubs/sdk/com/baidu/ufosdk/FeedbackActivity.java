package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the UFO feedback SDK's feedback screen (not served): shows the welcome text.
 */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(d_2.welcome);
        setContentView(text);
    }
}
