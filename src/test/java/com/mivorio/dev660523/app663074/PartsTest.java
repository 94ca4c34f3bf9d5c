/*
 * Robolectric unit tests of single helpers, each pinned with worked numbers. They cover colour
 * maths, a flag bit, aspect-ratio measuring, column choice, Glide targets that apply a colour
 * matrix, an animation starter and a parcel round trip. Views are built in code, inside a bare
 * Activity or the application context, never from the app's screens.
 */
package com.mivorio.dev660523.app663074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The public parts that the app's code offers to its callers. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void colorUtils() {
        // Two colours in CIELAB as L, a and b; a colour compared with itself must give 0 within
        // 1e-9.
        double[] lab1 = {50, 2.6772, -79.7751};
        double[] lab2 = {50, 0, -82.7485};
        assertEquals(0, ColorUtils.ciede2000(lab1, lab1), 1e-9);
        // The first pair of Sharma, Wu and Dalal's CIEDE2000 test data.
        assertEquals(2.0425, ColorUtils.ciede2000(lab1, lab2), 1e-4);

        // From 0xffff0000 to 0xffcc0000: red 255 becomes 204, which is 80 percent of it, and alpha
        // stays full.
        assertEquals(0xffcc0000, ColorUtils.darken(0xffff0000));
        assertTrue(ColorUtils.isDark(Color.BLUE));
        assertFalse(ColorUtils.isDark(Color.WHITE));
    }

    @Test
    public void flagUtilsTestsTheBitEight() {
        // 12 is binary 1100, which has the 8 bit; 7 is 0111, which lacks it even though every
        // lower bit is set.
        assertTrue(FlagUtils.isFlagSet(12));
        assertFalse(FlagUtils.isFlagSet(7));
    }

    /** An AspectRatioImageView from a layout's attributes, showing a 200x100 drawable, measured in 300x300. */
    private static ImageView measuredAspectView(int widthMode, int heightMode, String mode, String ratio) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // aspectMode takes flag names that combine with |, as the callers below pass them.
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMode, mode);
        if (ratio != null) {
            // A ratio also names the anchor by id and uses the same share for both width and
            // height.
            attrs.addAttribute(R.attr.anchor, "@id/list").addAttribute(R.attr.widthRatio, ratio).addAttribute(R.attr.heightRatio, ratio);
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);

        // The anchor is the view's parent and is never measured, so only its 400x400 layout params
        // can give it a size.
        FrameLayout anchor = new FrameLayout(activity);
        anchor.setId(R.id.list);
        anchor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        anchor.addView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, widthMode), View.MeasureSpec.makeMeasureSpec(300, heightMode));
        return view;
    }

    @Test
    public void aspectRatioImageView() {
        // With the width fixed at 300 and a 2:1 drawable, the height becomes 300 / 2 = 150, within
        // the AT_MOST limit of 300.
        ImageView heightFromWidth = measuredAspectView(View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST, "heightFromWidth", null);
        assertEquals(150, heightFromWidth.getMeasuredHeight());
        // With the height fixed at 300, the width becomes 300 x 2 = 600, which UNSPECIFIED allows.
        ImageView widthFromHeight = measuredAspectView(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY, "widthFromHeight", null);
        assertEquals(600, widthFromHeight.getMeasuredWidth());
        // With both flags and both sides at 300, the 2:1 shape fits as 300 wide by 150 high.
        ImageView both = measuredAspectView(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY, "heightFromWidth|widthFromHeight", null);
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());
        // Half of the 400-wide anchor caps the width at 200.
        ImageView capped = measuredAspectView(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY, "heightFromWidth|widthFromHeight", "0.5");
        // Width 200 keeps the 2:1 shape with height 100.
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
        // In a window with no ancestor of the anchor's id, the search stops at the root.
        View noAnchor = (View) capped.getParent();
        // With the id cleared and the parent made the window's content, no view above the image
        // carries the anchor's id.
        noAnchor.setId(View.NO_ID);
        ((Activity) capped.getContext()).setContentView(noAnchor);
        // Measured again without an anchor, the cap is gone and the width is back to 300.
        capped.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, capped.getMeasuredWidth());
    }

    /**
     * The qualifiers give an 800dp by 1000dp screen, which is 800 pixels wide at the default
     * density.
     */
    @Test
    @Config(qualifiers = "w800dp-h1000dp")
    public void columnGridLayoutManagerPicksTheColumnsNearestTheScreenWidthsShare() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recycler = new RecyclerView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(recycler, new FrameLayout.LayoutParams(1600, 100));
        activity.setContentView(frame);
        // Idling lets layout run, so the 1600-pixel recycler has its width before the manager is
        // attached.
        shadowOf(Looper.getMainLooper()).idle();

        // 3 is the count asked for; the manager is expected to replace it when it is attached.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        // A third of the 800-pixel screen is 266; 1600 / 6 is 266.
        assertEquals(6, manager.getSpanCount());
        // Attached again, it starts from the 3 asked for, not from the 6 it chose.
        frame.removeView(recycler);
        frame.addView(recycler, new FrameLayout.LayoutParams(1600, 100));
        // By the same arithmetic, starting from 6 would give 12: a sixth of 800 is 133, and 1600 /
        // 12 is 133.
        assertEquals(6, manager.getSpanCount());
    }

    /**
     * A GlideDrawable that only records what it is told: the loop count, the running state and the
     * last colour filter, for the test to read back. It draws nothing.
     */
    static final class AnimatedDrawable extends GlideDrawable {
        int loopCount;
        boolean running;
        ColorFilter filter;

        @Override public boolean isAnimated() { return true; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    @Test
    public void colorFilterTargetTintsWhatItShows() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Saturation 0 gives a grey matrix, which the target is expected to wrap in a
        // ColorMatrixColorFilter on whatever it shows.
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorFilterTarget target = new ColorFilterTarget(view, grey);

        ColorDrawable still = new ColorDrawable(Color.RED);
        // A still drawable is shown as the same instance, with the filter set on it.
        target.setDrawable(still);
        assertSame(still, view.getDrawable());
        assertTrue(still.getColorFilter() instanceof ColorMatrixColorFilter);

        AnimatedDrawable animated = new AnimatedDrawable();
        animated.loopCount = 5;
        // An animated result must be shown, switched from its 5 loops to LOOP_FOREVER, started and
        // filtered.
        target.onResourceReady(animated, null);
        assertSame(animated, view.getDrawable());
        assertEquals(GlideDrawable.LOOP_FOREVER, animated.loopCount);
        assertTrue(animated.running);
        ColorFilter first = animated.filter;
        assertTrue(first instanceof ColorMatrixColorFilter);

        // onStop stops the animation but leaves the drawable in the view.
        target.onStop();
        assertFalse(animated.running);
        // An identity matrix replaces the grey one; the shown drawable gets a new filter in place,
        // with no reload.
        target.setColorMatrix(new ColorMatrix());
        assertNotSame(first, animated.filter);
        assertSame(animated, view.getDrawable());
    }

    @Test
    public void animationStarterSkipsOnlyAGoneView() {
        // A fresh view and animation for each visibility: INVISIBLE still gets its animation,
        // while GONE gets none.
        for (int visibility : new int[] {View.VISIBLE, View.INVISIBLE, View.GONE}) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.setVisibility(visibility);
            Animation animation = new AlphaAnimation(0, 1);
            new AnimationStarter(view, animation).run();
            assertSame(visibility == View.GONE ? null : animation, view.getAnimation());
        }
    }

    @Test
    public void audioItemSurvivesAParcelRoundTrip() {
        // Created from an empty parcel, the item writes itself back into it. A size of 0
        // afterwards shows it writes nothing, and reading again from position 0 still gives an
        // item.
        Parcel parcel = Parcel.obtain();
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(0, parcel.dataSize());
        parcel.recycle();
    }
}
