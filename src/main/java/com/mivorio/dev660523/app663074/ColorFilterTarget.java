/*
 * Displays Glide drawables in an ImageView and tints them with a ColorMatrixColorFilter whenever a
 * matrix is set. Glide's onResourceReady is routed through onGifReady, which may square a still
 * image, filters it and passes it to the superclass. It then stores the drawable and starts it
 * with the configured loop count. setDrawable filters whatever drawable it is handed, while
 * setResource shows a resource as it already is.
 */
package com.mivorio.dev660523.app663074;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * ColorFilter target used to tint both GIF and square ImageView based.
 */
public class ColorFilterTarget extends GlideDrawableImageViewTarget {
    private GlideDrawable gifDrawable;
    private ColorMatrix colorMatrix;
    /**
     * Never changed in this class, so every stored drawable is set to loop forever.
     */
    private int loopCount = GlideDrawable.LOOP_FOREVER;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void showGifDrawable(GlideDrawable gifDrawable) {
        view.setImageDrawable(gifDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        if(colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate gives this drawable its own state, so the filter doesn't spread to other
            // drawables sharing the same loaded state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        view.setImageDrawable(drawable);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    /**
     * A still drawable is wrapped in SquaringDrawable only when both view and drawable are within
     * 0.05 of square: a 200x205 view (ratio 0.976) with a 100x100 image qualifies and is sized to
     * the view width 200; a 200x260 view does not.
     */
    public void onGifReady(GlideDrawable gifDrawable, GlideAnimation<? super GlideDrawable> animation) {
        if (!gifDrawable.isAnimated()) {
            float viewRatio = view.getWidth() / (float) view.getHeight();
            float drawableRatio = gifDrawable.getIntrinsicWidth() / (float) gifDrawable.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                gifDrawable = new SquaringDrawable(gifDrawable, view.getWidth());
            }
        }
        if(gifDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
        }
        // The drawable handed on here is already filtered, so setResource shows it without
        // filtering again.
        super.onResourceReady(gifDrawable, animation);
        // Kept so setColorMatrix, onStart() and onStop() can act on it later.
        this.gifDrawable = gifDrawable;
        gifDrawable.setLoopCount(loopCount);
        gifDrawable.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /**
     * A null matrix leaves the current filter in place. Only a stored GIF is refiltered; a
     * drawable set through setDrawable keeps its filter.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix){
        this.colorMatrix = colorMatrix;
        if(gifDrawable != null && colorMatrix != null){
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            // The loop count is reapplied and the drawable shown again so the new filter is
            // visible.
            gifDrawable.setLoopCount(loopCount);
            showGifDrawable(gifDrawable);
        }
    }

    @Override
    public final void onStart() {
        // Both onStart() and onStop() do nothing until a GIF has been received.
        if(gifDrawable != null){
            gifDrawable.start();
        }
    }

    @Override
    public final void onStop() {
        if(gifDrawable != null){
            gifDrawable.stop();
        }
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        showGifDrawable(resource);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        onGifReady(resource, animation);
    }
}
