/*
 * Shows a settings screen. The activity puts a preference fragment, built from an XML resource,
 * into its content area. The fragment copies each change of the haptic checkbox into a private
 * preferences file named after the last part of the package name. The activity sets that shared
 * static file name, and the fragment reads it when it builds its change listener.
 */
package com.melrito.core.keyboard.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.melrito.core.R;

public class MainSettingsActivity extends PreferenceActivity {

    /**
     * Name of the preferences file the fragment writes to; it is static so that the static
     * fragment class can read it.
     */
    private static String PREFS_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new CustomPreferenceFragment()).commit();
        // Keeps the text after the last dot of the package name, so a package com.example.app
        // gives the file name app.
        PREFS_NAME = getPackageName().substring(getPackageName().lastIndexOf('.')+1);
    }

    /**
     * Static, as the platform requires of a fragment it may recreate; it reaches the activity's
     * preferences through getActivity().
     */
    public static class CustomPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //noinspection deprecation
            addPreferencesFromResource(R.xml.preferences1);

            createDataPreference();
        }

        public void createDataPreference() {
            // The file is named by PREFS_NAME, not the default preferences file.
            final SharedPreferences settings = getActivity().getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE);

            // The cast requires the preference XML to declare a CheckBoxPreference under this key;
            // if the key is missing, buttonPref is null.
            CheckBoxPreference buttonPref = (CheckBoxPreference) findPreference(getString(R.string.pref_haptic));

            buttonPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only Boolean values are copied, and they are stored under the string
                    // resource pref_haptic_key rather than pref_haptic.
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean(getResources().getString(R.string.pref_haptic_key), (boolean) newValue);
                        editor.commit();
                    }
                    // Returning true for every value lets the checkbox take on the new state.
                    return true;
                }
            });
        }

    }
}
