/*
 * Each page name from the resource array becomes a component under this package name, and its
 * manifest label fills a list row. A click maps its position back through the same array, so rows
 * and targets share one order. As root, the screen shows no Up and no ad, and it keeps its action
 * bar.
 */
package com.mivorio.dev660523.app663074;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The root screen: lists the app's pages by their labels and opens the one that is tapped.
 */
public class MivorioDashboardActivity extends ActionBarListDashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();

		String[] pages = getPages();
		String[] labels = new String[pages.length];
		PackageManager packageManager = getPackageManager();
		for (int i = 0; i < pages.length; ++i) {
			try {
				// A name that is not declared as an activity keeps its raw form: page "Foo" is
				// listed as "Foo".
				labels[i] = packageManager.getActivityInfo(pageComponent(pages[i]), 0).loadLabel(packageManager).toString();
			} catch (PackageManager.NameNotFoundException e) {
				labels[i] = pages[i];
			}
		}

		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		// This activity is the listener itself; onItemClick below handles the tap.
		list.setOnItemClickListener(this);
	}

	private ComponentName pageComponent(String page) {
		// Page names are relative: with package name P, "Gallery101743" becomes the class
		// P.Gallery101743.
		return new ComponentName(this, getPackageName() + "." + page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same array as the labels, so row n opens page n.
		ActivityLauncher.start(this, new Intent().setComponent(pageComponent(getPages()[position])));
	}

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowAd() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isRootActivity() {
		return true;
	}

	@Override
	protected String getActivityTypeName() {
		return "Dashboard";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected boolean isModeSet() {
		return false;
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}
}
