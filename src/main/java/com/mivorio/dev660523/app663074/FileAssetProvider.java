/*
 * Content provider that serves files from the app's assets and reports every file as a JPEG image.
 * The URI path, minus its leading slash, names the asset. openAssetFile and openTypedAssetFile
 * open it through the AssetManager obtained in onCreate, and a missing path or an open failure
 * becomes FileNotFoundException. query returns a one-row cursor with name, MIME type and data
 * columns, and it adds the size only when the asset's length can be read and is nonzero. delete
 * and update report zero rows changed, and insert returns null.
 */
package com.mivorio.dev660523.app663074;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String errorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    /** The URI's path without its leading slash, or null when the URI has no path. */
    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        // Example: a URI path of /images/a.jpg gives the asset path images/a.jpg.
        return path == null || path.isEmpty() ? null : path.substring(1);
    }
	
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same type, whatever the file's extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = assetPath(uri);
        if(path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        } else {
            try {
                // Any IOException from openFd becomes a FileNotFoundException whose message
                // includes the URI.
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = assetPath(uri);
        if(path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        } else {
            try {
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        String path = assetPath(uri);
        // length stays 0 when the path is missing or the asset cannot be opened, and a zero length
        // drops the size column.
        long length = 0;
        if(path != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(path);
                if(fd != null) {
                    length = fd.getLength();
                    // The descriptor is opened only to read its length and is then closed right
                    // away.
                    fd.close();
                }
            } catch (IOException e) {
            }
        }

        String[] projection;
        if(length == 0) {
            projection = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            projection = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        MatrixCursor cursor = new MatrixCursor(projection);
        if(length == 0) {
            // The last path segment fills both the display name and _data, and projectionIn is not
            // consulted.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
