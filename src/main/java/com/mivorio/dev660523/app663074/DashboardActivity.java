/*
 * Base activity for dashboard-style screens. On creation, it either hides the action bar home icon
 * or finds this activity's position among the pages listed by getPages by matching fully qualified
 * class names. It then optionally adds a content ad and always loads ads. The options menu gets an
 * always-visible share action, which starts a share intent, while other items go to
 * NavigationHelper and then the superclass. On destroy, the header image's drawables are released.
 */
package com.mivorio.dev660523.app663074;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {

	protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAd();
	
	private ImageView headerImage;
    /**
     * Position in getPages, or -1 when not found, not computed or skipped because the action bar
     * is hidden; a preset value other than -1 skips the search.
     */
    int pageIndex = -1;

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowHomeEnabled(false);
			}
		} else if (pageIndex == -1) {
            final String[] pages = getPages();
            String activityName = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            int index = -1;
            for (int i = 0, len = pages.length; i < len; ++i) {
                // Page entries are relative to the package name, so with package com.x an entry
                // Home matches class com.x.Home.
                if (activityName.equals(packagePrefix + pages[i])) {
                    index = i;
                    break;
                }
            }
            pageIndex = index;
        }

        if (shouldShowAd()) {
            AdHelper.addContentAd(this, findViewById(R.id.contentAdLayout));
        }

        AdHelper.loadAds();
    }
	
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

		MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (menuItem != null) {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

		if (headerImage != null) {
			headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
			headerImage =  null;
		}
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final boolean handled;

		switch (id) {
			case R.id.share:
				Intent sendIntent = ShareHelper.createShareIntent(this);
				startActivity(sendIntent);
				handled = true;
				break;
			default: {
				// NavigationHelper gets the first chance, and the superclass sees the item only
				// when NavigationHelper declines it.
				handled = NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
			}
		}

        return handled;
    }

	@Override
    protected void onPause() {
        super.onPause();
    }

	@Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
