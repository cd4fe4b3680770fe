/*
 * The settings page binds three RatioGroups and one CheckBox to PreferenceUtils keys. Each control
 * shows its stored value on creation and writes the new value as soon as the user picks it. Count
 * and interval keep the chosen number itself, order keeps the chosen index, and light keeps 0 or
 * 1. Every change also sets RESULT_OK, which reaches the caller when the page finishes.
 * DictationSettingsLauncher builds the intent that opens the page and reads the same shared option
 * lists.
 */
package com.beltetix.math.activity.dictation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.widget.RatioGroup;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Edits the dictation settings: read count, interval in seconds, read order and screen light.
 * Each change is saved at once and ends the page with RESULT_OK, so the dictation re-reads them.
 */
public final class DictationSettingsActivity extends TitleActivity {
    /**
     * The static createIntent delegates to this shared instance; the null marker only selects the
     * public constructor.
     */
    public static final DictationSettingsLauncher companion = new DictationSettingsLauncher(null);

    /**
     * The options are numbers held as text, so bindNumber can match the stored int with
     * String.valueOf and parse the chosen label back with Integer.parseInt.
     */
    private static final List<String> countOptionList = Arrays.asList("1", "2", "3");
    private static final List<String> intervalOptionList = Arrays.asList("3", "5", "8");
    private static final List<String> orderOptionList = Arrays.asList("顺序", "乱序");

    public static List<String> getCountOptionList() {
        return countOptionList;
    }

    public static List<String> getIntervalOptionList() {
        return intervalOptionList;
    }

    public static List<String> getOrderOptionList() {
        return orderOptionList;
    }

    public static Intent createIntent(Context context) {
        return companion.createIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictation_settings);
        setTitleText(R.string.dictation_settings_title);
        bindNumber((RatioGroup) findViewById(R.id.dictation_settings_count), getCountOptionList(),
                DictationPreference.KEY_SETTING_READ_COUNT);
        bindNumber((RatioGroup) findViewById(R.id.dictation_settings_interval), getIntervalOptionList(),
                DictationPreference.KEY_SETTING_READ_INTERVAL_TIME);
        RatioGroup orderGroup = (RatioGroup) findViewById(R.id.dictation_settings_order);
        // The stored order int is used directly as the selected index, and a pick stores its
        // index: 0 for the first option, 1 for the second.
        orderGroup.setItems(getOrderOptionList(), PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_ORDER));
        orderGroup.setSelectListener((index, view) -> {
            PreferenceUtils.setInt(DictationPreference.KEY_SETTING_READ_ORDER, index);
            setResult(RESULT_OK);
            // The select listener is a Kotlin function type, so the Java lambda must return Unit.
            return Unit.INSTANCE;
        });
        // Light 0 keeps the screen on during the dictation.
        CheckBox lightBox = (CheckBox) findViewById(R.id.dictation_settings_light);
        lightBox.setChecked(PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_LIGHT) == 0);
        lightBox.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            PreferenceUtils.setInt(DictationPreference.KEY_SETTING_READ_LIGHT, checked ? 0 : 1);
            setResult(RESULT_OK);
        });
    }

    private void bindNumber(RatioGroup group, List<String> options, DictationPreference key) {
        // indexOf finds the stored number among the labels. With 5 stored and options 3, 5, 8, the
        // group starts at index 1; a value not in the list gives -1.
        group.setItems(options, options.indexOf(String.valueOf(PreferenceUtils.getInt(key))));
        group.setSelectListener((index, view) -> {
            // Picking index 2 of the interval options parses "8" and stores 8, so after any pick
            // the preference holds a number taken from the list.
            PreferenceUtils.setInt(key, Integer.parseInt(options.get(index)));
            setResult(RESULT_OK);
            return Unit.INSTANCE;
        });
    }

    public static final class DictationSettingsLauncher {
        private DictationSettingsLauncher() {
        }

        public DictationSettingsLauncher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static accessors expose the private option getters to other classes.
         */
        public static final List getCountOptionsOf(DictationSettingsLauncher launcher) {
            return launcher.getCountOptions();
        }

        public static final List getIntervalOptionsOf(DictationSettingsLauncher launcher) {
            return launcher.getIntervalOptions();
        }

        public static final List getOrderOptionsOf(DictationSettingsLauncher launcher) {
            return launcher.getOrderOptions();
        }

        /**
         * All three option lists come straight from DictationSettingsActivity, so this launcher keeps
         * no copies of its own.
         */
        private final List<String> getCountOptions() {
            return DictationSettingsActivity.getCountOptionList();
        }

        private final List<String> getIntervalOptions() {
            return DictationSettingsActivity.getIntervalOptionList();
        }

        private final List<String> getOrderOptions() {
            return DictationSettingsActivity.getOrderOptionList();
        }

        /**
         * This is a plain explicit intent with no extras; the page reads everything it needs from
         * preferences.
         */
        public final Intent createIntent(Context context) {
            return new Intent(context, DictationSettingsActivity.class);
        }
    }
}
