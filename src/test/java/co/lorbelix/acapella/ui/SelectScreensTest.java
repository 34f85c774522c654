/*
 * Drives the layout and length selection screens under Robolectric. Each test checks what a tap
 * writes into the application's preferences and which activity it starts next. Every test builds
 * its activity through setup and then idles the main looper, so work posted during creation runs
 * before any view is read. The first test pages the frame grid and picks an aspect ratio and a
 * frame. The second walks the length list, including the three minute row, which sends an unpaid
 * user to the purchase screen and keeps sending them there after they come back.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectScreensTest {

    /**
     * Depth-first search that checks a view itself before its children in index order. It returns
     * the first GridView it meets, or null when the tree holds none, so the test can reach the
     * grid inside the pager's page without knowing its id.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    @Test
    public void layoutsPageThroughTheAssetFramesAndAChosenFrameOpensTheLengths() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        SelectALayoutActivity screen = Robolectric.buildActivity(SelectALayoutActivity.class).setup().get();
        // Runs everything the activity posted to the main thread during setup, so the pager
        // adapter and the preferences are ready before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.idSLViewPager);
        // 24 frames, 12 a page.
        assertEquals(2, pager.getAdapter().getCount());

        // The second ratio button stores index 1 with a 1280 by 720 size.
        screen.findViewById(R.id.idSLRatio2).performClick();
        assertEquals(1, app.preferences.getAspectRatioIndex());
        assertEquals(1280, app.preferences.getAspectRatioWidth());
        assertEquals(720, app.preferences.getAspectRatioHeight());

        GridView grid = findGrid(pager);
        // Builds the cell at adapter position 3 directly. Clicking it stores frame id 4, so
        // positions on the first page map to frame ids one higher.
        View fourCells = grid.getAdapter().getView(3, null, grid);
        fourCells.performClick();
        assertEquals(4, app.preferences.getFrameId());
        assertEquals(SelectLengthActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lengthsSelectAndTheLockedLengthLeadsToPurchaseWhileUnpaid() {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        // The controller is kept so the activity can be paused and resumed near the end of the
        // test.
        ActivityController<SelectLengthActivity> controller = Robolectric.buildActivity(SelectLengthActivity.class).setup();
        SelectLengthActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = (ViewGroup) screen.findViewById(R.id.idSLList);
        // 6 s, 15 s, 30 s, 1 min, 3 min, custom time and the tip.
        assertEquals(7, list.getChildCount());
        // Before any row is tapped, the stored length reads 6 seconds.
        assertEquals(6, app.preferences.getVideoLength());

        // Rows are looked up by their length in seconds used as the view id, so 15 is the fifteen
        // second row and 180 is the three minute row.
        screen.findViewById(15).performClick();
        assertEquals(15, app.preferences.getVideoLength());

        // Tapping the three minute row starts the purchase screen instead of storing 180, so the
        // stored length stays at 15.
        screen.findViewById(180).performClick();
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(InAppPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(15, app.preferences.getVideoLength());

        // Back from the purchase screen unpaid: three minutes stay locked.
        shadowOf(screen).receiveResult(purchase, Activity.RESULT_OK, new Intent());
        screen.findViewById(180).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(15, app.preferences.getVideoLength());

        // Back on the screen, the check is on the chosen length.
        controller.pause().resume();
        // Lets the work posted by the resume run before the check marks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(15).findViewById(R.id.idSLItemCheckBox).getVisibility());
        assertEquals(View.GONE, screen.findViewById(6).findViewById(R.id.idSLItemCheckBox).getVisibility());
    }
}
