/*
 * An OverlayHandler subclass whose overrides switch every hook off: placement type 0, disabled,
 * and no insertion point accepted.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpPlacement extends OverlayHandler {
    @Override protected final int  getPlacementType()                          { return 0; }
    /**
     * No view is excluded, but canInsertAt below refuses every container and index anyway.
     */
    @Override protected final boolean isViewExcluded(Activity a, View v)       { return false; }
    @Override public final boolean canInsertAt(Activity a, ViewGroup c, int i) { return false; }
    @Override protected final boolean isEnabled()                              { return false; }
}
