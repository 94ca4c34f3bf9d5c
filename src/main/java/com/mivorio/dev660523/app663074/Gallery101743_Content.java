/*
 * A non-root photo screen. onCreate sets up the layout and toolbar, turns the intent's index into
 * an asset path and hands that path to ImageLoader; Up shows only when the navigation mode
 * resource is "none".
 */
package com.mivorio.dev660523.app663074;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of Gallery101743, the one at "index_position", fitted to the screen.
 */
public class Gallery101743_Content extends MivorioActivity
{
	private static MivorioActivity.ModeChecker modeChecker = new MivorioActivity.ModeChecker();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before findViewById, because setupActivity sets the content view and the
		// photo view does not exist until then.
		setupActivity();

		// A missing extra gives index 0; an index past the array's end throws
		// ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index_position", 0);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery101743_photo_files);
		// The same asset folder as the thumbnails in Gallery101743.
		String assetPath = "Gallery101743/gallery_663074_660523_101743/" + photoFiles[index];

		ImageView photo = findViewById(R.id.photo);
		// The tag is set before the load starts, because the callback checks it when the image
		// arrives.
		photo.setTag(assetPath);
		ImageLoader.create(this).load(assetPath, new ImageViewTagCallback(photo, assetPath));
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isRootActivity()
	{
		return false;
	}

	@Override
	protected String getActivityTypeName()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery101743_activity_title);
	}

	@Override
	protected boolean isModeSet()
	{
		return modeChecker.matches(this, "none");
	}

	@Override
	protected void setContentLayout()
	{
		setContentView(R.layout.photo_content_main);
	}
}
