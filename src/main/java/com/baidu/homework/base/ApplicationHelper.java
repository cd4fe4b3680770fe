package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.app.ContextHolder;

/**
 * Start-up helper of the common library: holds the application context and reports each activity
 * that comes to the front to the callback.
 */
public class ApplicationHelper implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private Callback<Activity> callback;

    public ApplicationHelper(Application application) {
        this.application = application;
    }

    public void init() {
        ContextHolder.setContext(application);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setCallback(Callback<Activity> callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (callback != null) {
            callback.callback(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
