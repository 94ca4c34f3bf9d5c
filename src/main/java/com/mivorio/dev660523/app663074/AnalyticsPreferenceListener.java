/*
 * Holds the settings fragment only to get a Context at the moment a preference value changes.
 */
package com.mivorio.dev660523.app663074;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Stores the "enable_analytics" checkbox's new value through SettingsStore and accepts it.
 */
final class AnalyticsPreferenceListener implements Preference.OnPreferenceChangeListener {

    private final PreferenceFragmentCompat fragment;

    AnalyticsPreferenceListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast needs a Boolean value, as a checkbox sends; returning true lets the preference
        // keep the new state as well.
        SettingsStore.setTrackingEnabled(fragment.getActivity(), (Boolean) newValue);
        return true;
    }
}
