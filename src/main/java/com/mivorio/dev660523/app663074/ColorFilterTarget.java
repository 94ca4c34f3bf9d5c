package com.mivorio.dev660523.app663074;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ColorFilter target used to tint both GIF and square ImageView based.
 */
public class ColorFilterTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b gifDrawable;
    private ColorMatrix colorMatrix;
    private int loopCount = -1;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void showGifDrawable(com.bumptech.glide.load.resource.a.b gifDrawable) {
        ((ImageView)h).setImageDrawable(gifDrawable);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void c(Drawable drawable) {
        if(colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate first so the filter does not spread to other drawables that share this
            // constant state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView)h).setImageDrawable(drawable);
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    public void onGifReady(com.bumptech.glide.load.resource.a.b gifDrawable, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        if (!gifDrawable.a()) {
            // A zero height gives Infinity or NaN here, so the test below fails and nothing is
            // wrapped.
            float viewRatio = ((ImageView) h).getWidth() / (float) (((ImageView) h)).getHeight();
            float drawableRatio = gifDrawable.getIntrinsicWidth() / (float) gifDrawable.getIntrinsicHeight();
            // Both ratios must be within 5% of square. For example, a 100x96 view gives 1.042 and
            // passes.
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                gifDrawable = new com.bumptech.glide.f.b.h(gifDrawable, ((ImageView) h).getWidth());
            }
        }
        if(gifDrawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
        }
        super.a(gifDrawable, animation);
        // Kept so setColorMatrix, a() and b() can act on it later.
        this.gifDrawable = gifDrawable;
        gifDrawable.a(loopCount);
        gifDrawable.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    /**
     * A null matrix leaves the current filter in place. Only a stored GIF is refiltered; a
     * drawable set through c keeps its filter.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix){
        this.colorMatrix = colorMatrix;
        if(gifDrawable != null && colorMatrix != null){
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            gifDrawable.mutate();
            gifDrawable.setColorFilter(colorFilter);
            gifDrawable.a(loopCount);
            showGifDrawable(gifDrawable);
        }
    }

    @Override
    public final void a() {
        // Both a() and b() do nothing until a GIF has been received.
        if(gifDrawable != null){
            gifDrawable.start();
        }
    }

    @Override
    public final void b() {
        if(gifDrawable != null){
            gifDrawable.stop();
        }
    }

    @Override
    protected final void a(Object resource) {
        showGifDrawable((com.bumptech.glide.load.resource.a.b)resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        // The resource must be a b, or the cast throws ClassCastException.
        onGifReady((com.bumptech.glide.load.resource.a.b)resource, (com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b>) animation);
    }
}
