/*
 * Image view that sizes itself from its drawable's intrinsic aspect ratio. Styled attributes are
 * read once in the constructor. They choose which dimension is derived, and they can name an
 * ancestor whose size, scaled by width and height ratios, caps the available space. During
 * measurement, the available size minus padding is first capped by that anchor. The drawable's
 * proportions then turn it into exact measure specs, which go to ImageView's own measurement. With
 * no drawable, no usable intrinsic size or no mode bit set, the incoming specs pass through
 * unchanged.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean useWidthForHeight;
    private final boolean useHeightForWidth;
    private final int anchorId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // aspectMode is a flag set: bit 1 derives height from width, bit 2 derives width from
        // height, and 3 sets both.
        useWidthForHeight = (attributes.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        useHeightForWidth = (attributes.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        // NO_ID means no anchor, and the ancestor search below is skipped.
        anchorId = attributes.getResourceId(R.styleable.AspectRatioImageView_anchor, View.NO_ID);
        // Both ratios default to 1, and when both are 1 the anchor is ignored even if one is set.
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int totalPaddingWidth = getPaddingLeft() + getPaddingRight();
        int totalPaddingHeight = getPaddingTop() + getPaddingBottom();

        // This is the available content size; the spec size is used whatever the spec mode.
        double requestedWidth = MeasureSpec.getSize(widthMeasureSpec) - totalPaddingWidth;
        double requestedHeight = MeasureSpec.getSize(heightMeasureSpec) - totalPaddingHeight;

        // Limit the available size to a fraction of the anchor ancestor's size.
        if (anchorId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == anchorId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    double anchorWidth;
                    double anchorHeight;
                    if (lp != null) {
                        // A positive fixed layout width wins, while MATCH_PARENT and WRAP_CONTENT
                        // are negative and fall back to the measured width. Example: lp.width 400,
                        // widthRatio 0.5 and horizontal padding 20 give an anchor width of 180.
                        if (lp.width > 0) {
                            anchorWidth = lp.width * widthRatio - totalPaddingWidth;
                        } else {
                            anchorWidth = parent.getMeasuredWidth() * widthRatio - totalPaddingWidth;
                        }
                        if (lp.height > 0) {
                            anchorHeight = lp.height * heightRatio - totalPaddingHeight;
                        } else {
                            anchorHeight = parent.getMeasuredHeight() * heightRatio - totalPaddingHeight;
                        }
                        // The anchor only ever shrinks the request, and a non-positive anchor size
                        // leaves it unchanged.
                        if (anchorHeight > 0 && requestedHeight > anchorHeight) {
                            requestedHeight = anchorHeight;
                        }
                        if (anchorWidth > 0 && requestedWidth > anchorWidth) {
                            requestedWidth = anchorWidth;
                        }
                    }
                    // The search stops at the first ancestor with the anchor id, even when that
                    // ancestor has no layout params.
                    break;
                }
                // The window's root has a parent that is not a View, and the search ends there.
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (useWidthForHeight && useHeightForWidth) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if (drawableWidth > 0 && drawableHeight > 0) {
                    // The smaller ratio wins, so the image fits inside both limits, and Math.abs
                    // keeps the ratio positive when padding exceeds the spec size. Example: a
                    // 100x50 drawable with 300x100 of room gives hr 3, vr 2 and r 2, so the
                    // content is 200x100 plus padding.
                    double hr = Math.abs(requestedWidth / drawableWidth);
                    double vr = Math.abs(requestedHeight / drawableHeight);
                    double r = Math.min(hr, vr);
                    // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
                    widthSize = ((int)(r * drawableWidth + 0.5)) + totalPaddingWidth;
                    heightSize = ((int)(r * drawableHeight + 0.5)) + totalPaddingHeight;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidthForHeight) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if (drawableWidth > 0) {
                    // Height follows the width's proportion, and the width spec itself passes
                    // through. Example: width 300 with a 100x50 drawable gives height 150 plus
                    // vertical padding.
                    heightSize = ((int)(requestedWidth * drawableHeight / drawableWidth + 0.5)) + totalPaddingHeight;
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeightForWidth) {
                double drawableWidth = d.getIntrinsicWidth();
                double drawableHeight = d.getIntrinsicHeight();
                if (drawableHeight > 0) {
                    // This mirrors the width-driven case: width follows height, and the height
                    // spec passes through.
                    widthSize = ((int)(requestedHeight * drawableWidth / drawableHeight + 0.5)) + totalPaddingWidth;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // aspectMode 0 leaves plain ImageView measurement.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
