package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationSettingsLauncher {
    private DictationSettingsLauncher() {
    }

    public DictationSettingsLauncher(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Static accessors expose the private option getters to other classes.
     */
    public static final List getFirstOptionsOf(DictationSettingsLauncher launcher) {
        return launcher.getFirstOptions();
    }

    public static final List getSecondOptionsOf(DictationSettingsLauncher launcher) {
        return launcher.getSecondOptions();
    }

    public static final List getThirdOptionsOf(DictationSettingsLauncher launcher) {
        return launcher.getThirdOptions();
    }

    /**
     * All three option lists come straight from DictationSettingsActivity, so this launcher keeps
     * no copies of its own.
     */
    private final List<String> getFirstOptions() {
        return DictationSettingsActivity.getFirstOptionList();
    }

    private final List<String> getSecondOptions() {
        return DictationSettingsActivity.getSecondOptionList();
    }

    private final List<String> getThirdOptions() {
        return DictationSettingsActivity.getThirdOptionList();
    }

    public final Intent createIntent(Context context) {
        return new Intent(context, DictationSettingsActivity.class);
    }
}
