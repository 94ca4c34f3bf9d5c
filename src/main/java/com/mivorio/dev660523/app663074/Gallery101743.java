/*
 * Shows the bundled asset photos as square thumbnails in a grid, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. Choosing wallpaper
 * stores the index in selectedItemId, checks the write-storage permission, and calls setPhotoAs
 * either at once or from onRequestPermissionsResult under request code 2. setPhotoAs either
 * streams the asset straight into WallpaperManager or exports a copy through exportPhoto,
 * uniqueFilePath and copyAsset, then finds its MediaStore entry and opens an attach-data chooser.
 * The wallpaperChanging flag is shared with the receiver, which lives from onCreate to onDestroy.
 */
package com.mivorio.dev660523.app663074;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery101743 extends MivorioActivity
{
	/**
	 * Listens for system wallpaper-changed broadcasts and confirms only changes this screen
	 * started, since the broadcast also fires for changes made elsewhere.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The flag is set just before a direct WallpaperManager call; clearing it here means
			// one request gives at most one success toast.
			if( wallpaperChanging )
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChanging = false;
			}
		}
	};

	/**
	 * Supplies one square thumbnail cell per entry of the photo index array, loading images
	 * through ImageLoader.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView)
			{
				super(itemView);
				itemView.setOnClickListener(this);


				// The long-press menu is attached only when at least one action is enabled, so
				// otherwise a long press opens nothing.
				if( allowWallpaper || allowShare )
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if( thumbnail != null )
				{
					// thumbnailSize is computed in onCreate before the adapter is attached, so
					// every cell gets the final square size.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}

			}

			@Override
			public void onClick(View v)
			{
				int pos = getAdapterPosition();
				try
				{
					// The detail activity is looked up by name; if the class cannot be found, the
					// tap does nothing.
					Class c = Class.forName("com.mivorio.dev660523.app663074.Gallery101743_Content");
					Intent i = new Intent(Gallery101743.this, c);
					// If the detail screen is already in the back stack, the activities above it
					// are cleared instead of stacking a second copy.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					i.putExtra("index_position", pos);
					ActivityLauncher.start(Gallery101743.this, i);
				}
				catch (ClassNotFoundException e)
				{
					// Intentionally blank
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The item id carries the adapter position and the group id picks the action (1
				// wallpaper, 3 share); onContextItemSelected decodes both.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if( allowWallpaper )
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if( allowShare )
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private Context context;
		private final LayoutInflater inflater;

		/**
		 * Read once when the adapter is created; its length is the item count.
		 */
		String[] photoFiles = getResources().getStringArray(R.array.Gallery101743_photo_index_files);

		public PhotoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position)
		{
			PhotoViewHolder h = (PhotoViewHolder) itemHolder;
			if( h == null || h.thumbnail == null )
			{
				return;
			}

			String assetPath = "Gallery101743/gallery_663074_660523_101743/" + photoFiles[position];
			ImageViewTagCallback cb = new ImageViewTagCallback(h.thumbnail, assetPath);

			// The tag records which asset the view is waiting for; when the loader returns a
			// drawable at once, it is shown and the tag cleared.
			h.thumbnail.setTag(assetPath);
			BitmapDrawable d = imageLoader.load(assetPath, cb);
			if( d != null )
			{
				h.thumbnail.setImageDrawable(d);
				h.thumbnail.setTag(null);
			}
		}


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View gridCell = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(gridCell);
        }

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

	/**
	 * Static, so one checker is shared by all instances of this screen.
	 */
	private static MivorioActivity.ModeChecker modeChecker = new MivorioActivity.ModeChecker();

	@Override
	protected String getActivityTypeName()
	{
		return "Photo Index";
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * -1 means the placement has not been fetched yet; onCreate fills it once.
	 */
	int adPlacement = -1;
	private int pendingIndex = -1;
	/**
	 * Evaluated when the activity object is built, so the policy is fixed for this instance.
	 */
	private boolean allowWallpaper = !WallpaperPolicy.isDisabled();
	private boolean allowShare = true;
	private boolean wallpaperChanging = false;

    int permissionRequestCode;

	private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Runs the action chosen in the long-press menu, using the group id for the action and the
	 * item id for the photo position.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		boolean rc = true;
		int index = menuItem.getItemId();

		if( index != RecyclerView.NO_POSITION )
		{
			switch (menuItem.getGroupId())
			{
				case 1:
					if( allowWallpaper )
					{
                        // Both are kept in fields because the permission result arrives later in a
                        // separate callback that needs the request code and the photo index.
                        permissionRequestCode = 2;
                        selectedItemId = index;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							setPhotoAs(selectedItemId);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery101743.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            // nothing
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            builder.create().show();
                        } else {
                            // Code 2 matches the case handled in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
					}
					break;

				// Group 2 is consumed and reports handled without doing anything.
				case 2:
					break;

				case 3:
					if( allowShare )
					{
						Intent shareIntent;
						if( allowShare )
						{
							// The share points at the asset path under the app's own content
							// provider authority, so no file copy is made; an empty asset path
							// skips the share.
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");
							String assetPath = getAssetPath(index);
							if( assetPath != "" )
							{
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660523.app663074.provider.FileAssetProvider/" + assetPath));
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}
						else
						{
							shareIntent = null;
						}
						if( shareIntent != null )
						{
							startActivity(shareIntent);
						}
					}
					break;

				// Unknown groups and NO_POSITION ids fall through to the base class.
				default:
					rc = super.onContextItemSelected(menuItem);
					break;
			}
		}
		else
		{
			rc = super.onContextItemSelected(menuItem);
		}
		return rc;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered for the whole activity lifetime; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// Fetched only while still -1, so an already-known placement is kept.
		if( adPlacement == -1 )
		{
			adPlacement = NavigationHelper.getAdPlacement(this);
		}

		setupActivity();

		recyclerView = findViewById(R.id.recycler);

		if( recyclerView != null )
		{
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			int thumbnailDivisor = 3;
			// Example: 1000x1920 gives min(333, 640) = 333; 1000 / 333 = 3 columns, but 3 < 3.003
			// so it becomes 4, and the size becomes 1000 / 4 = 250. At 1080 wide it stays 3
			// columns of 360.
			thumbnailSize = Math.min(display.getWidth() / thumbnailDivisor, display.getHeight() / thumbnailDivisor);
			columnCount = display.getWidth() / thumbnailSize;
			if( columnCount < ((double)display.getWidth()) / thumbnailSize )
			{
				columnCount++;
			}
			// Recomputing the size from the final column count makes the columns fill the screen
			// width up to integer rounding.
			thumbnailSize = display.getWidth() / columnCount;


			recyclerView.setHasFixedSize(true);

			// layoutMode is fixed at 1, so the grid manager is the one used.
			switch(layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
				break;

				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if( layoutMode == 1 )
			{
				// Spacing is added only between grid cells; the list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}


			recyclerView.setAdapter(adapter);
		}


		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only a granted first result continues, using the index saved when the menu item
                // was chosen; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(selectedItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

	/**
	 * Set in onCreate from the display size; used by view holders for cell size and by the grid
	 * manager for columns.
	 */
	private int columnCount = 0;
	private int thumbnailSize = 0;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int layoutMode = 1; // 0 = list, 1 = thumbnail grid

	PhotoAdapter adapter;
    /**
     * Photo index remembered between the permission request and its result.
     */
    private int selectedItemId;

    @Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private Uri exportPhoto(int photoIndex, boolean outputAsWallpaper)
	{
		Uri result = null;
		String sourceAssetPath = getAssetPath(photoIndex);
		if( sourceAssetPath != "" )
		{
			Uri u = Uri.parse(sourceAssetPath);
			if( u != null )
			{
				String fileName = u.getLastPathSegment();
				// The extension starts at the last dot, e.g. "beach.png" gives ".png"; in
				// wallpaper mode the name becomes "wallpaper.png".
				String ext = fileName.substring(fileName.lastIndexOf("."));

				if( outputAsWallpaper )
				{
					if( fileName != null && !"".equals(fileName) )
					{
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						ext = ".jpg";
					}
				}
				else if( fileName == null || "".equals(fileName) )
				{
					fileName = "image";
					ext = ".jpg";
				}

				// Create the storage directory if necessary
				File storageDir;
				// Older SDKs lack the public-directory call, so the same folder is built from the
				// storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Teal Wallpaper");
				}
				else
				{
					storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Teal Wallpaper");
				}

				if (!storageDir.exists())
				{
					storageDir.mkdirs();
				}

				// Figure out the output filename
				String filePath = storageDir.getAbsolutePath();
				if( filePath != null )
				{
					// Picks a name that does not overwrite an earlier export.
					filePath = uniqueFilePath(filePath, fileName, ext);
				}

				if( filePath != null )
				{
					u = Uri.parse(filePath);
					result = u;
					if( u != null )
					{
						File dst = new File(u.getPath());
						try
						{
							AssetManager am = getResources().getAssets();
							AssetFileDescriptor afd = am.openFd(sourceAssetPath);
							copyAsset(afd, dst);

							// Asks the media scanner to index the new file so it appears in
							// MediaStore and gallery apps.
							Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
							sendBroadcast(scanIntent);
						}
						catch(IOException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					u = null;
				}
			}
		}

		return result;
	}

	/**
	 * Maps a position to an asset path using the photo files array; an empty entry yields "",
	 * which every caller treats as nothing to do.
	 */
	private String getAssetPath(int photoIndex)
	{
		String rc = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery101743_photo_files);

		if( !"".equals(photoFiles[photoIndex]) )
		{
			rc = "Gallery101743/gallery_663074_660523_101743/" + photoFiles[photoIndex];
		}

		return rc;
	}

	private static String uniqueFilePath(String path, String filename, String ext)
	{
		String name = filename + ext;
		File file = new File(path, name);
		int counter = 0;
		while( file.exists() )
		{
			counter++;
			name = filename + counter + ext;
			file = new File(path, name);
		}
		return "file://" + path + File.separator + name;
	}

	/**
	 * Streams the asset to the file in 8 KB chunks until read returns -1; both streams are closed
	 * in finally, and any IOException is printed and rethrown.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File dst) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			while (true)
			{
				int bytesRead = in.read(buf);
				if (bytesRead == -1)
				{
					break;
				}
				out.write(buf, 0, bytesRead);
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
			throw e1;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Sets the photo at an index as wallpaper, directly or through another app chosen by the user.
	 */
	private void setPhotoAs(int index)
	{
		if( allowWallpaper )
		{
			// The direct path is taken only below Gingerbread and when the device does not prefer
			// the chooser.
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceQuirks.prefersChooser() )
			{
				// Fallback for old SDKs: directly call WallpaperManager
				String assetPath = getAssetPath(index);
				if( assetPath != "" )
				{
					try
					{
						// Set before writing so the wallpaper-changed broadcast shows the toast;
						// reset on failure so a later unrelated change shows none.
						wallpaperChanging = true;
						InputStream inStream = getResources().getAssets().open(assetPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try
						{
							wallpaperManager.setStream(inStream);
						}
						finally
						{
							inStream.close();
						}
						// Recorded only after setStream returns without error.
						SettingsStore.recordEvent("Photo", "Set as wallpaper", assetPath);
						SettingsStore.recordAction("Photo", "Set as wallpaper");
					}
					catch (IOException e)
					{
						// Show a message
						wallpaperChanging = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				// Otherwise let the user pick an app to set the picture with
				if( allowWallpaper )
				{
					String assetPath = getAssetPath(index);
					if( assetPath != "" )
					{
						// Passing true names the export "wallpaper" plus the asset's extension.
						Uri u = exportPhoto(index, allowWallpaper);
						File f = new File(u.getPath());
						String filePath = f.getAbsolutePath();

						// Looks for an existing MediaStore row for the exported path and uses its
						// content URI; if none exists but the file does, a new row is inserted;
						// otherwise there is no URI and nothing is launched.
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ BaseColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[]{ filePath }, null);
						if( c != null && c.moveToFirst())
						{
							int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
							u = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (f.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							u = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else
						{
							u = null;
						}
						// Closed whichever branch ran, including when no row matched.
						if( c != null )
						{
							c.close();
						}

						if (u != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(u, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start its target as a separate task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							SettingsStore.recordEvent("Photo", "Set picture as", assetPath);
							SettingsStore.recordAction("Photo", "Set picture as");
							try
							{
								startActivity(intent);
							}
							catch (ActivityNotFoundException e)
							{
								// When no app can take the attach request, a device-specific
								// handler is tried first, then a direct WallpaperManager write of
								// the asset.
								if( DeviceQuirks.hasWallpaperHandler() )
								{
									DeviceQuirks.handleWallpaperRequest(this);
								}
								else
								{
									// Fall back on the WallpaperManager
									try
									{
										if( assetPath != "" )
										{
											try
											{
												wallpaperChanging = true;
												InputStream inStream = getResources().getAssets().open(assetPath);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try
												{
													wallpaperManager.setStream(inStream);
												}
												finally
												{
													inStream.close();
												}
												SettingsStore.recordEvent("Photo", "Set as wallpaper", assetPath);
												SettingsStore.recordAction("Photo", "Set as wallpaper");
											}
											catch (IOException ioe)
											{
												// Show a message
												wallpaperChanging = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException np)
									{
									}
								}
							}
						}
					}
				}
			}
		}
	}


}
