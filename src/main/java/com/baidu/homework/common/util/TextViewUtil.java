package com.baidu.homework.common.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {
    /**
     * Underlines the text, so it reads as a link.
     */
    public static void setup(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
