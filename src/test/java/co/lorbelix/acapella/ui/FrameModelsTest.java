/*
 * Checks the layouts screen's pager of frame models and how a single frame model draws. The
 * helpers build the screen, move its pager to a page and return that page's grid; the tests then
 * read which frame each cell shows, click a cell, and reopen the screen to check that the pick was
 * stored in the application's preferences. The drawing test renders a frame view into a bitmap and
 * reads the pixel at the centre of a cell, once chosen and once not.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frame.fragment.ModelsFragment;
import co.lorbelix.acapella.frame.view.FrameView;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frames.FrameNode;
import co.lorbelix.acapella.manager.ApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The layouts screen's pages of frame models, as the first-run red button opens it. */
@RunWith(RobolectricTestRunner.class)
public class FrameModelsTest {

    /** The grid of the given page, once the pager has shown it. */
    private static GridView page(SelectALayoutActivity screen, int position) {
        // The fragment only exists once the pager has been moved to the page and the main looper
        // has run the pending transaction, which is why the looper is idled before the lookup.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.idSLViewPager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its fragments, so this finds the page's fragment without touching the adapter.
        ModelsFragment fragment = (ModelsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.idSLViewPager + ":" + position);
        return (GridView) fragment.getView();
    }

    private static SelectALayoutActivity open() {
        // setup() takes the activity through create, start and resume; the idle then runs any work
        // those steps posted to the main looper.
        SelectALayoutActivity screen = Robolectric.buildActivity(SelectALayoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theSecondPageShowsTheLastTwelveFramesAndTheOnePickedStaysMarked() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        GridView second = page(open(), 1);
        // The second page's first child has id 12 and shows frame 12, so the pages hold twelve
        // frames each and index 1 starts at frame 12.
        assertEquals(12, second.getAdapter().getCount());
        FrameView first = (FrameView) second.getChildAt(0);
        assertEquals(12, first.getId());
        assertSame(app.getFrames().get(12), first.getFrame());
        assertFalse(first.isSelected());

        // Child 5 of the page starting at frame 12 is frame 17, which is the frame the preference
        // must name after the click.
        View picked = second.getChildAt(5);
        picked.performClick();
        assertEquals(app.getFrames().get(17).getFrameIndex(), app.preferences.getFrameId());

        // Opened again, the screen marks the frame picked last and no other.
        SelectALayoutActivity again = open();
        // Frame 0 on the first page must not stay marked once frame 17 has been picked.
        assertFalse(((FrameView) page(again, 0).getChildAt(0)).isSelected());
        GridView secondAgain = page(again, 1);
        assertTrue(((FrameView) secondAgain.getChildAt(5)).isSelected());
        assertFalse(((FrameView) secondAgain.getChildAt(0)).isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFrameModelDrawsItsCellsFilledInTheirColoursOnlyWhenItIsTheChosenOne() {
        FrameGraph frame = ((ApplicationState) RuntimeEnvironment.getApplication()).getFrames().get(3);
        FrameNode cell = frame.getNodes().get(0);
        // Model coordinates are multiplied by 188 and divided by 94f, which doubles them; a cell
        // at x 10 with width 20 gives (10 + 10) * 2 = 40.
        int x = (int) ((cell.getX() + cell.getWidth() / 2) * 188 / 94f);
        int y = (int) ((cell.getY() + cell.getHeight() / 2) * 188 / 94f);
        assertEquals(cell.getColor(), draw(frame, true).getPixel(x, y));
        // An unchosen model leaves the cell's centre unpainted, so the pixel stays
        // Color.TRANSPARENT.
        assertEquals(Color.TRANSPARENT, draw(frame, false).getPixel(x, y));
    }

    private static Bitmap draw(FrameGraph frame, boolean chosen) {
        FrameView view = new FrameView(RuntimeEnvironment.getApplication(), chosen);
        view.setFrame(frame);
        // The view is measured and laid out at exactly 190 by 190, matching the bitmap, so it has
        // a size to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(190, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(190, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 190, 190);
        // ARGB_8888 keeps the alpha channel, so pixels that are never painted read back as fully
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(190, 190, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
