/*
 * Debug settings screen built from a preference XML. On creation it walks the preference tree
 * once: it fills the server environment list with the name of every ServerEnv constant, sets the
 * HTTPS and tips checkboxes from their current runtime state, and shows the cuid. While the screen
 * is resumed, it listens for shared-preference edits and pushes each one to UrlManager, the
 * library HTTPS preference or NetTips. The title combines the app name, version name, version code
 * and channel as name(version:code@channel).
 */
package com.beltetix.math.activity.debug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.baidu.homework.common.net.core.NetTips;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.R;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.ServerEnv;
import com.beltetix.math.base.UrlManager;
import com.zybang.lib.LibPreference;

/**
* 调试页面
*
*/
public class DebugActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Default shared preferences, which the preference screen writes to. Set in onCreate and used
     * both to register the change listener and to read edited values.
     */
    private SharedPreferences sharedPreferences;

    public static Intent createIntent(Context context) {
        return new Intent(context, DebugActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_preference);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before onResume registers the change listener. As a result, the setChecked writes
        // made while syncing the checkboxes do not call back into onSharedPreferenceChanged.
        visitPreference(getPreferenceScreen());
        setTitle(getString(R.string.app_name_original)
                + "(" + BaseApplication.getVersionName()
                + ":" + BaseApplication.getVersionCode()
                + "@" + BaseApplication.getChannel() + ")");
    }

    @Override protected void onResume() {
        super.onResume();
        // Edits are applied only while the screen is between onResume and onPause.
        // sharedPreferences is already set here because onCreate always runs first.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override protected void onPause() {
        super.onPause();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference connectionPref = findPreference(key);
        if (key.equals("list_preference")) {
            ListPreference listPreference = (ListPreference) connectionPref;
            try {
                // valueOf throws IllegalArgumentException when the chosen value is not a ServerEnv
                // name. In that case the summary stays unchanged and a long toast is shown
                // instead.
                UrlManager.setEnvironment(ServerEnv.valueOf(listPreference.getValue()));
                listPreference.setSummary(listPreference.getValue());
            } catch (IllegalArgumentException ex) {
                Toast.makeText(this, "没有对应的环境配置", Toast.LENGTH_LONG).show();
            }
        } else if (key.equals(getString(R.string.debug_key_https))) {
            // Copies the checkbox state into the library HTTPS preference, falling back to true
            // when nothing is stored under the key.
            PreferenceUtils.setBoolean(LibPreference.HTTPS, this.sharedPreferences.getBoolean(key, true));
        } else if (key.equals(getString(R.string.debug_key_tips))) {
            // Falls back to false, so tips stay off when nothing is stored under the key.
            NetTips.setEnabled(this.sharedPreferences.getBoolean(key, false));
        }
    }

    /**
     * Depth-first walk. Groups such as the screen and its categories are only descended into, and
     * each leaf is handed to initPreference.
     */
    private void visitPreference(Preference pref) {
        if (pref instanceof PreferenceGroup) {
            for (int idx = 0; idx < ((PreferenceGroup) pref).getPreferenceCount(); ++idx)
                visitPreference(((PreferenceGroup) pref).getPreference(idx));
        } else {
            initPreference(pref);
        }
    }

    private void initPreference(Preference pref) {
        if (pref instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) pref;
            String[] env = new String[ServerEnv.values().length];
            for (int idx = 0; idx < ServerEnv.values().length; ++idx)
                env[idx] = ServerEnv.values()[idx].name();
            listPreference.setEntries(env);
            // Entries and values are the same enum names, so any selected value can be turned back
            // into a ServerEnv by valueOf when it changes.
            listPreference.setEntryValues(env);
            // The list is recognised by its summary text. The summary is replaced with the current
            // environment name only while it still shows the placeholder text.
            if (listPreference.getSummary().equals(getString(R.string.summary_switch_env))) {
                pref.setSummary(UrlManager.getEnvironment().name());
            }
        } else if (pref instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) pref;
            // Checkboxes are matched by summary text and set from the live HTTPS and tips state,
            // so they show what is in effect rather than what was last stored.
            if (checkBoxPreference.getSummary().equals(getString(R.string.summary_enable_https))) {
                checkBoxPreference.setChecked(PreferenceUtils.getBoolean(LibPreference.HTTPS));
            } else if (checkBoxPreference.getSummary().equals(getString(R.string.summary_enable_tips))) {
                checkBoxPreference.setChecked(NetTips.isEnabled());
            }
        } else if (pref.getKey().equals(getString(R.string.debug_key_cuid))) {
            pref.setSummary(BaseApplication.getCuid());
            pref.setOnPreferenceClickListener(new ClipboardPreferenceClickListener(this));
        }
    }
}
