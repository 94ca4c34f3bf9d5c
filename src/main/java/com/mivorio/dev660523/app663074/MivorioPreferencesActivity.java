/*
 * Settings screen that hosts MivorioPreferencesFragment under an optional toolbar used as the
 * action bar, with an up button that finishes the activity. Start and stop are reported to
 * SettingsStore under the name Settings.
 */
package com.mivorio.dev660523.app663074;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

@SuppressWarnings("deprecation")
public class MivorioPreferencesActivity extends AppCompatActivity {

	protected Toolbar toolbar;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.preferences_layout);
		// replace is used rather than add, so the container holds only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.pref_content, new MivorioPreferencesFragment()).commit();

		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(R.string.options_menu_preferences);
		}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up button closes the screen instead of navigating to a parent, and the
			// superclass still receives the item.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onStart() {
        super.onStart();
		SettingsStore.onActivityStart(this, "Settings");
	}

	@Override
	protected void onStop() {
		super.onStop();
		SettingsStore.onActivityStop(this);
	}

}
