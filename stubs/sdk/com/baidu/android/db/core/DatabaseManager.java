package com.baidu.android.db.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's DatabaseManager (com.baidu.android.db.core, not served): keeps the model
 * classes the app registers at start. No code of the app reads or writes their rows.
 */
public class DatabaseManager {
    private static final List<Class<?>> models = new ArrayList<>();

    public static void init(Context context, List<Class<?>> modelClasses) {
        models.clear();
        models.addAll(modelClasses);
    }
}
