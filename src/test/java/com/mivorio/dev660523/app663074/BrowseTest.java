/*
 * Robolectric tests with native graphics, so decoded JPEGs have real pixels. A click on the root
 * list gives the intent that builds the grid, and a click on a grid cell gives the photo screen's
 * intent. Images arrive asynchronously, so the helpers poll the main looper and compare the
 * top-left pixel within a tolerance.
 */
package com.mivorio.dev660523.app663074;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The root list, the photo grid and the photo screen, as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    /** Runs the main looper until the view's image, loaded off the main thread, has arrived. */
    static int shownColour(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; if no BitmapDrawable arrives, the next
        // line throws and the test fails.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); ++i) {
            Thread.sleep(10);
            // Sleeping gives the background load time to finish, and idling runs what it has
            // posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Alpha is not compared, and each colour channel may differ by up to 7: 0xff2e7d32 accepts
     * 0xff317a35, which is 3 off in each channel.
     */
    static void assertColour(int expected, int actual) {
        // JPEG may move each channel a little.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    static Gallery101743 openGrid() {
        MivorioDashboardActivity root = Robolectric.setupActivity(MivorioDashboardActivity.class);
        ListView list = (ListView) root.findViewById(R.id.list);
        assertEquals("Photos", list.getAdapter().getItem(0));
        // Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity takes it off that record.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(Gallery101743.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery101743.class, intent).setup().get();
    }

    @Test
    public void rootListOpensTheGridWhichShowsTheThumbnails() throws Exception {
        Gallery101743 grid = openGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition is null for a cell that is not laid out, so this relies
        // on setup() having laid out the first cells.
        ImageView second = (ImageView) recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail);
        assertColour(0xff2e7d32, shownColour(second));

        // The test expects Up to finish the grid, as MivorioActivity's handler does.
        grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aTapOpensThePhotoScreenWithTheTappedPhoto() throws Exception {
        Gallery101743 grid = openGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("index_position", -1));

        // Built from the grid's intent, so index_position 2 picks the third file name in
        // Gallery101743_Content.onCreate.
        Gallery101743_Content content = Robolectric.buildActivity(Gallery101743_Content.class, intent).setup().get();
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        assertColour(0xff1565c0, shownColour(photo));
        // Fitted to the screen: the 480x720 photo keeps its shape.
        assertEquals(photo.getWidth() * 720 / 480, photo.getHeight(), 1);
    }

    @Test
    public void aRecycledCellKeepsItsNewPhotoWhenTheOlderLoadArrives() throws Exception {
        Gallery101743 grid = openGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // grid.new is needed because PhotoAdapter is an inner class; this second adapter gives a
        // cell that the test binds by hand.
        Gallery101743.PhotoAdapter adapter = grid.new PhotoAdapter(grid);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(recycler, 0);
        ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
        adapter.onBindViewHolder(cell, 2);
        assertColour(0xff1565c0, shownColour(thumbnail));

        // Rebound to the red photo, which loads, then at once to the cached blue one.
        adapter.onBindViewHolder(cell, 0);
        // The rebind changes the view's tag before the position-0 load arrives, so a tag check
        // like ImageViewTagCallback's drops that late result.
        adapter.onBindViewHolder(cell, 2);
        // This polls for a fixed half second instead of waiting for a change, because the late
        // load must have time to arrive and be refused.
        for (int i = 0; i < 50; ++i) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Read directly, because the drawable is already a BitmapDrawable and shownColour would
        // return at once.
        assertColour(0xff1565c0, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
