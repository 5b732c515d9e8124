/*
 * Shows the keyboard's settings screen by placing a preference fragment, built from the
 * preferences1 XML, into the activity's content area. It copies four checkbox switches (spell
 * check, ppiping, haptic and autocorrect) into a private SharedPreferences file. The activity
 * names that file after the last dot-separated segment of the package name, so a package name
 * ending in ".keyboardmodule" gives the file "keyboardmodule". The name is kept in a static field
 * that the fragment reads later. Each checkbox listener writes its Boolean into that file under
 * its own key string and then accepts the change.
 */
package com.jalsalix.keyboardmodule.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.util.ArrayList;

public class MainSettingsActivity extends PreferenceActivity {
    private static String TAG = "MainSettingsActivity";
    /**
     * Static so the static fragment can read it; it stays null until an activity instance's
     * onCreate has run, and the fragment's getSharedPreferences call depends on that value.
     */
    private static String PREFS_NAME;
    private ArrayList<String> keyboardIds;
    private ListView listView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "OnCreate");
        // commit() schedules the transaction rather than running it at once, so the fragment's
        // onCreate, which opens the file named by PREFS_NAME, runs after the assignment below in
        // this method.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new CustomPreferenceFragment()).commit();
        context = getApplicationContext();

        // Preferences file is named after the last segment of the package name
        PREFS_NAME = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
    }

    private void createDeleteDialog(final int textRes) {

    }



    /**
     * Static, as the platform requires of a fragment it may recreate; it reaches the activity's
     * preferences through getActivity().
     */
    public static class CustomPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each preference key looked up below must exist in this XML as a CheckBoxPreference;
            // a missing key makes findPreference return null and the listener setup fails.
            addPreferencesFromResource(R.xml.preferences1);
            createDataPreference();
        }


        private void createDataPreference() {
            // All four listeners write into this one file.
            final SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            // The lookup uses pref_spellcheck, while the value is written under the separate
            // pref_spellcheck_key string, so the copied file uses its own keys.
            CheckBoxPreference setSpellCheck = (CheckBoxPreference) findPreference(getString(R.string.pref_spellcheck));
            setSpellCheck.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "Autocorrect: " + newValue);

                    // A non-Boolean value is not written, but the change is still accepted below.
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_spellcheck_key), (Boolean) newValue);
                        // commit() writes to disk synchronously before returning, so the file
                        // holds the new value as soon as the listener ends; its success result is
                        // not checked.
                        editor.commit();
                    }

                    // Returning true lets the checkbox take its new state; returning false would
                    // leave it unchanged.
                    return true;
                }
            });
            // Same pattern as the spell-check listener, with pref_ppiping for the lookup and
            // pref_ppiping_key for storage; the haptic and autocorrect listeners below follow it
            // too.
            CheckBoxPreference setPPiping = (CheckBoxPreference) findPreference(getString(R.string.pref_ppiping));
            setPPiping.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "PPiping: " + newValue);
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_ppiping_key), (Boolean) newValue);
                        editor.commit();
                    }


                    return true;
                }
            });
            CheckBoxPreference setHaptic = (CheckBoxPreference) findPreference(getString(R.string.pref_haptic));
            setHaptic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "Haptic: " + newValue);

                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_haptic_key), (Boolean) newValue);
                        editor.commit();
                    }

                    return true;
                }
            });
            CheckBoxPreference setAutocorrect = (CheckBoxPreference) findPreference(getString(R.string.pref_autocorrect));
            setAutocorrect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "Autocorrect: " + newValue);

                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_autocorrect_key), (Boolean) newValue);
                        editor.commit();
                    }

                    return true;
                }
            });


        }
    }

}
