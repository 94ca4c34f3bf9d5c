/*
 * The caller sets the path as the view's tag and then starts the load with this callback, which
 * compares the two when the image arrives.
 */
package com.mivorio.dev660523.app663074;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view while the view's tag still names that image. A recycled cell
 * that was bound to another photo since keeps it.
 */
final class ImageViewTagCallback implements ImageLoader.ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    ImageViewTagCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // path.equals also handles a null tag, which never matches.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag means a repeat delivery for the same path is ignored.
            imageView.setTag(null);
        }
    }
}
