/*
 * Loads the asset frames through FrameLoader under Robolectric, with a bare Application in place
 * of the manifest's, and checks their count, cell geometry on a 94-unit grid, cell order, side
 * links and colour cycling.
 */
package co.lorbelix.acapella.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameLoaderTest {

    @Test
    public void assetFramesScaleToTheNinetyFourUnitsGridInCellOrderAndLinkNeighbours() throws Exception {
        List<FrameGraph> frames = FrameLoader.loadFrames(RuntimeEnvironment.getApplication());
        assertEquals(24, frames.size());

        // Frame 0 is one cell filling the whole grid.
        FrameNode full = frames.get(0).getNodes().get(0);
        assertEquals(0f, full.getX(), 0f);
        assertEquals(94f, full.getX() + full.getWidth(), 0f);
        assertEquals(94f, full.getY() + full.getHeight(), 0f);

        // The 2 x 2 grid: cells run left to right, then top to bottom, and touching cells link.
        FrameGraph grid = frames.get(3);
        // List position 3 holds frame index 4, so position and frame index are not
        // interchangeable.
        assertEquals(4, grid.getFrameIndex());
        List<FrameNode> cells = grid.getNodes();
        assertEquals(4, cells.size());
        // Halving the grid gives 94 / 2 = 47, so cell 1 starting at x 47 and cell 2 at y 47 fix
        // the left-to-right, then top-to-bottom order.
        assertEquals(47f, cells.get(1).getX(), 0f);
        assertEquals(47f, cells.get(2).getY(), 0f);
        // Side 2 of cell 0 leads to cell 1, side 3 to cell 2, side 1 of cell 2 back to cell 0, and
        // side 0 of cell 0 gives null rather than an empty list.
        assertSame(cells.get(1), cells.get(0).getNeighbors(2).get(0));
        assertSame(cells.get(2), cells.get(0).getNeighbors(3).get(0));
        assertSame(cells.get(0), cells.get(2).getNeighbors(1).get(0));
        assertNull(cells.get(0).getNeighbors(0));
        // Cell colours cycle through the four frame colours.
        assertEquals(cells.get(0).getColor(), frames.get(23).getNodes().get(4).getColor());
    }
}
