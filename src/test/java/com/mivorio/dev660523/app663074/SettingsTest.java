/*
 * Robolectric tests that reach the settings through the root screen's options menu, as a user
 * would. The share item must build a plain-text chooser, and a click on the analytics checkbox
 * must store false and outlive the screen.
 */
package com.mivorio.dev660523.app663074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceManager;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The root screen's options menu and the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void shareStartsTheTextChooserThatSharesTheApp() {
        MivorioDashboardActivity root = Robolectric.setupActivity(MivorioDashboardActivity.class);
        // The menu the dashboard built during setup; the share item is expected to carry an icon.
        MenuItem share = shadowOf(root).getOptionsMenu().findItem(R.id.share);
        assertNotNull(share.getIcon());

        assertTrue(shadowOf(root).clickMenuItem(R.id.share));
        // The started intent is the chooser, and the send intent sits inside it under
        // EXTRA_INTENT, where Intent.createChooser puts it.
        Intent send = shadowOf(root).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(root.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static MivorioPreferencesActivity openSettings() {
        MivorioDashboardActivity root = Robolectric.setupActivity(MivorioDashboardActivity.class);
        // Up is for the other screens only.
        assertEquals(0, root.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The preferences item is expected to be handled and to start MivorioPreferencesActivity.
        assertTrue(shadowOf(root).clickMenuItem(R.id.preferences));
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(MivorioPreferencesActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so the fragment is in place before the
        // lookups below.
        return Robolectric.buildActivity(MivorioPreferencesActivity.class, intent).setup().get();
    }

    private static MivorioPreferencesFragment fragment(MivorioPreferencesActivity settings) {
        return (MivorioPreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.pref_content);
    }

    private static CheckBoxPreference analyticsCheckbox(MivorioPreferencesActivity settings) {
        // The same key as SettingsStore.KEY_TRACKING.
        return (CheckBoxPreference) fragment(settings).findPreference("enable_analytics");
    }

    @Test
    public void theSettingsItemOpensTheSettingsWhoseCheckboxClickIsStored() {
        MivorioPreferencesActivity settings = openSettings();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // Nothing has been stored yet, so the checkbox starts checked.
        assertTrue(analyticsCheckbox(settings).isChecked());

        // Row 0 is the analytics checkbox; the click unchecks it and is expected to store false.
        fragment(settings).getListView().getChildAt(0).performClick();
        // Idling lets any work the click queued finish before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("enable_analytics", true));

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        // A new root screen and a new settings screen, so the unchecked box can only come from the
        // stored preference.
        assertFalse(analyticsCheckbox(openSettings()).isChecked());
    }
}
