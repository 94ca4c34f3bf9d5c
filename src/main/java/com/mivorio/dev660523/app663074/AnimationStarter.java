package com.mivorio.dev660523.app663074;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts the given animation on the view if the view is still present and not gone.
 */
final class AnimationStarter implements Runnable {
    /**
     * Held weakly so a pending run does not keep a removed view alive. If the view has been
     * collected, run does nothing.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        Animation animation = this.animation;
        //Make sure the view isn't destroyed and the animation hasn't been torn down
        if (view == null || animation == null) {
            return;
        }
        // Only GONE is skipped; INVISIBLE views still start the animation.
        if (view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
