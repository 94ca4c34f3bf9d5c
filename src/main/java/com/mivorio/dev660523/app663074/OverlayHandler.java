/*
 * A stateless abstract contract; NoOpPlacement in NavigationHelper implements it, and
 * NavigationHelper reads only its placement type.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad placement: its type, and where it may put its view.
 */
public abstract class OverlayHandler {
    protected abstract int getPlacementType();
    protected abstract boolean isViewExcluded(Activity a, View v);
    public abstract boolean canInsertAt(Activity a, ViewGroup c, int i);
    protected abstract boolean isEnabled();
}
