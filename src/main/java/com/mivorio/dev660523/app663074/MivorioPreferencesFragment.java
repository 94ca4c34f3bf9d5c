package com.mivorio.dev660523.app663074;

import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

	// Loads the preference screen and attaches the listener to the analytics toggle.
	@Override
 	public final void a() {
		// When SettingsStore reports no preferences, nothing is loaded and the screen stays empty.
		if(SettingsStore.hasPreferences()) {
			if(this.a_4 == null) {
				throw new RuntimeException("This should be called after super.onCreate.");
			}
			PreferenceScreen screen = this.a_4.a(this.d_3, this.a_4.c);
			android.support.v7.preference.d manager = this.a_4;
			int i;
			if(screen != manager.c) {
				if(manager.c != null) {
					manager.c.k();
				}

				manager.c = screen;
				// i records whether the screen actually changed. The block below runs only after a
				// real change to a non-null screen.
				i = 1;
			} else {
				i = 0;
			}

			if(i != 0 && screen != null) {
				this.b = true;
				if(this.c_3 && !this.e.hasMessages(1)) {
					this.e.obtainMessage(1).sendToTarget();
				}
			}

			// The cast throws ClassCastException if "enable_analytics" is not a checkbox
			// preference.
			Preference preference = (CheckBoxPreference) a("enable_analytics");
			// The listener is attached only when both lookups return non-null. Otherwise the
			// toggle has no listener.
			if(preference != null && android.support.v7.preference.d.a(this.getActivity()) != null) {
				preference.m = new AnalyticsPreferenceListener(this);
			}
		}
	}
}
