/*
 * Each subclass's onCreate calls setupActivity. That call sets the layout, makes the layout's
 * toolbar the action bar if there is one, sets the title, and shows Up when the screen is not root
 * and its mode is set. onStart and onStop report the screen to SettingsStore.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: the toolbar as action bar, the title, Up, and the SettingsStore
 * start and stop calls.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** Class names of the app's pages, relative to the app package. */
	public abstract String[] getActivityClasses();

	protected abstract boolean isRootActivity();

	protected abstract String getActivityTypeName();

	protected abstract String getActivityTitle();

	/** True when this screen's navigation mode is the app's, which shows Up. */
	protected abstract boolean isModeSet();

	protected abstract void setContentLayout();

	/**
	 * The dashboard uses this for both its row labels and its click targets, so the order must
	 * stay the same between calls.
	 */
	protected String[] getPages() {
		return getActivityClasses();
	}

	protected void setupActivity() {
		setContentLayout();

		Toolbar toolbar = findViewById(R.id.toolbar);
		// A layout without a toolbar keeps the theme's action bar, which may be none; hence the
		// null check below.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			if (!isRootActivity() && isModeSet()) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes this screen and returns to the one that opened it.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start sends the type name and stop sends the simple class name: on the photo screen,
		// "Photo" and then "Gallery101743_Content".
		SettingsStore.onActivityStart(this, getActivityTypeName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		SettingsStore.onActivityStop(this);
	}

	static final class ModeChecker {
		/** True when the app's navigation mode, a string resource, is the given mode. */
		boolean matches(Activity activity, String mode) {
			return mode.equals(activity.getString(R.string.navigation_mode));
		}
	}
}
