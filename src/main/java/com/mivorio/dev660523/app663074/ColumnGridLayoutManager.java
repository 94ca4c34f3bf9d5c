/*
 * Grid layout manager that can widen its column count so that items in a wider list keep roughly
 * the width they would have at the requested count across the full screen. When attached to a
 * RecyclerView, it keeps a weak reference to it and recalculates the span count from the
 * originally requested count. If the view has no width yet, a one-shot global layout listener
 * repeats the calculation after layout. Detaching clears the reference, and setSpanCount mirrors
 * each value into a field for subclasses.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the last span count set, mirroring the superclass value.
     */
    protected int spanCount;

    /**
     * The reference is weak, so the manager does not keep the view alive, and it is empty while
     * detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /** The count asked for at construction. Every calculation starts from it. */
    private final int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.requestedSpanCount = spanCount;
    }

    // Tries up to nine larger column counts and keeps the one whose item width is closest to the target width.
    protected final int calculateSpanCount(int requestedSpanCount) {
        int spanCount = requestedSpanCount;

        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView != null) {
            // Zero width means layout has not happened yet, so the requested count is returned for
            // now and the listener recalculates later.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (DisplayUtils.hasAdaptiveColumns(context)) {
                    final int recyclerViewWidth = recyclerView.getWidth();
                    // Example: a 1080 screen and a requested count of 2 give a 540 target. A
                    // 1600-wide list then tries 800, 533 and 400, keeps 3 (diff 7), and stops at 4
                    // because the diff grows.
                    int targetItemWidth = DisplayUtils.getScreenWidth(context) / requestedSpanCount;
                    int minWidthDiff = Integer.MAX_VALUE;
                    int lastWidthDiff = Integer.MAX_VALUE;
                    for (int i = 0; i < 9; ++i) {
                        int itemWidth = recyclerViewWidth / (requestedSpanCount + i);
                        int widthDiff = Math.abs(itemWidth - targetItemWidth);
                        if (widthDiff < minWidthDiff) {
                            spanCount = requestedSpanCount + i;
                            minWidthDiff = widthDiff;
                        } else if (widthDiff > lastWidthDiff) {
                            break;
                        }
                        lastWidthDiff = widthDiff;
                    }
                }
            }
        }

        return spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        this.recyclerViewRef = new WeakReference<>(recyclerView);

        // setSpanCount stores the result in spanCount, so the calculation starts from the original
        // request instead, and attaching again gives the same count.
        setSpanCount(calculateSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView recyclerView, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);

        // With the reference cleared, calculateSpanCount returns the requested count unchanged
        // until the next attach.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public LayoutListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            RecyclerView recyclerView = this.recyclerView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first so the recalculation runs once per
                // registration, and the older method name is used before Jelly Bean.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(requestedSpanCount));
        }
    }

}
