/*
 * Preference fragment that builds the settings screen from XML only when SettingsStore reports
 * that preferences exist, and otherwise leaves the screen empty.
 */
package com.mivorio.dev660523.app663074;

import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

	// Loads the preference screen and attaches the listener to the analytics toggle.
	@Override
 	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		if(SettingsStore.hasPreferences()) {
			addPreferencesFromResource(R.xml.preferences);

			// The change listener is attached only when the key is found and default shared
			// preferences are available.
			Preference preference = (CheckBoxPreference) findPreference("enable_analytics");
			if(preference != null && PreferenceManager.getDefaultSharedPreferences(this.getActivity()) != null) {
				preference.setOnPreferenceChangeListener(new AnalyticsPreferenceListener(this));
			}
		}
	}
}
