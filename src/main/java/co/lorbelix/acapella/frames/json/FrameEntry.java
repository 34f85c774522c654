package co.lorbelix.acapella.frames.json;

import java.util.List;

/**
 * One frame of the acapellaframes asset: its index (the composer's frame identifier, as in
 * res/raw/frame*.json) and one "{{x, y}, {width, height}}" string per
 * cell, on a 950 units canvas, cells in recording order.
 */
public class FrameEntry {

    private String index;

    private List<String> nodes;

    public String getIndex() {
        return index;
    }

    public List<String> getNodes() {
        return nodes;
    }
}
