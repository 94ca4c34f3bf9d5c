/*
 * Robolectric tests drive the long-press menu of the photo grid that BrowseTest.openGrid opens.
 * Each test builds a cell's context menu through contextItem and picks an item by group id: 1 is
 * the wallpaper item and 3 is the share item. It passes that item to onContextItemSelected, then
 * checks the started intents, files in Pictures/Teal Wallpaper, permission requests, toasts or
 * provider reads. Expected bytes come from the assets under FOLDER, so cells 0, 1 and 2 must hold
 * photo_red, photo_green and photo_blue. Storage permission stays denied unless a test calls
 * grantStorage.
 */
package com.mivorio.dev660523.app663074;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** The grid's long-press menu: set a photo as wallpaper, share it, and the provider that serves it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * Asset path prefix of the photos, which also appears after the authority in the provider URIs
     * checked below, so it must match the app's asset layout.
     */
    private static final String FOLDER = "Gallery101743/gallery_663074_660523_101743/";

    private Gallery101743 grid;
    private File wallpaperFolder;

    @Before
    public void openGrid() {
        grid = BrowseTest.openGrid();
        // Folder the wallpaper tests read copies from; this setup only points at it and neither
        // creates nor clears it.
        wallpaperFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Teal Wallpaper");
    }

    /** The item of that group in the long-press menu of the cell at that position, or null. */
    private MenuItem contextItem(int position, int group) {
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        // Building the menu on the cell's itemView runs the app's own menu code for that cell, so
        // the items follow the app's current state; a cell that is not laid out gives a null
        // holder and this line throws.
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        // Returns the first item whose group matches: group 1 on cell 0 gives the wallpaper item,
        // or null when the app left that group out.
        for (int i = 0; i < menu.size(); ++i) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read returns -1, so callers compare whole files; the stream
        // is closed only when reading succeeds.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String name) throws IOException {
        // For example, asset("photo_red.jpg") opens
        // Gallery101743/gallery_663074_660523_101743/photo_red.jpg from the grid's assets.
        return read(grid.getAssets().open(FOLDER + name));
    }

    private void grantStorage() {
        // The grant is made on the application shadow, where the activity's permission checks see
        // it; without it the wallpaper item requests the permission instead of copying.
        shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        grantStorage();
        wallpaperFolder.mkdirs();
        // An empty wallpaper.jpg makes that name taken, so the copy must land at wallpaper1.jpg,
        // the next free name.
        assertTrue(new File(wallpaperFolder, "wallpaper.jpg").createNewFile());

        grid.onContextItemSelected(contextItem(0, 1));

        assertArrayEquals(asset("photo_red.jpg"), read(new FileInputStream(new File(wallpaperFolder, "wallpaper1.jpg"))));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // The app starts a chooser wrapping ACTION_ATTACH_DATA, and the inner intent must point at
        // a MediaStore images entry rather than at the file.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantSetsThePhoto() throws Exception {
        grid.onContextItemSelected(contextItem(1, 1));
        // Without the grant, picking the item on cell 1 only requests the permission with request
        // code 2; the same code and permission list are replayed below.
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);

        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial must leave no copy behind.
        assertFalse(new File(wallpaperFolder, "wallpaper.jpg").exists());

        // The permission is granted on the shadow before the granted result arrives, so any
        // recheck in the app also passes; the photo remembered from cell 1, photo_green, is then
        // written as wallpaper.jpg.
        grantStorage();
        grid.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("photo_green.jpg"), read(new FileInputStream(new File(wallpaperFolder, "wallpaper.jpg"))));
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnOk() {
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        grid.onContextItemSelected(contextItem(0, 1));
        // When a rationale should be shown, a dialog comes first and nothing is requested yet.
        assertNull(shadowOf(grid).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK click's work finish before the request with code 2 is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToSetItTheWallpaperIsSetDirectlyAndToastedOnce() {
        grantStorage();
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the attach-data chooser cannot start and the app must set the bitmap through
        // WallpaperManager itself.
        shadowOf(grid.getApplication()).checkActivities(true);

        grid.onContextItemSelected(contextItem(2, 1));

        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still give exactly one toast, so the app has to ignore the
        // second.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWallpaperItemIsLeftOutWhereTheDeviceDoesNotAllowIt() {
        shadowOf(WallpaperManager.getInstance(grid)).setIsSetWallpaperAllowed(false);
        // A fresh grid is opened after the flag is set, so the menu is built with the flag already
        // in place; the share item in group 3 must remain.
        grid = BrowseTest.openGrid();
        assertNull(contextItem(0, 1));
        assertNotNull(contextItem(0, 3));
    }

    @Test
    public void shareSendsTheProviderUriWhichServesThePhoto() throws Exception {
        grid.onContextItemSelected(contextItem(2, 3));
        // Share on cell 2 starts a chooser whose inner send intent streams a FileAssetProvider URI
        // made of the authority followed by the asset path.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev660523.app663074.provider.FileAssetProvider/" + FOLDER + "photo_blue.jpg", uri.toString());

        ContentResolver resolver = grid.getContentResolver();
        byte[] photo = asset("photo_blue.jpg");
        // The provider must serve the same bytes through openInputStream and through a typed asset
        // descriptor, report image/jpeg, and answer a query with one row holding _display_name
        // (the file name) and _size (the byte count).
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_blue.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
    }

    @Test
    public void aUriWithNoSuchAssetCannotBeOpened() {
        Uri missing = Uri.parse("content://com.mivorio.dev660523.app663074.provider.FileAssetProvider/" + FOLDER + "missing.jpg");
        try {
            // For an asset that does not exist, opening throws FileNotFoundException with the
            // message "Unable to open" followed by the URI.
            grid.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        Cursor cursor = grid.getContentResolver().query(missing, null, null, null, null);
        // The query still returns a cursor rather than null, but that cursor has no _size column,
        // so getColumnIndex gives -1.
        assertEquals(-1, cursor.getColumnIndex("_size"));
    }
}
