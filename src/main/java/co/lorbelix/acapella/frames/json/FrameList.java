package co.lorbelix.acapella.frames.json;

import java.util.List;

/**
 * Root of the acapellaframes asset: {"frames": [...]}.
 */
public class FrameList {

    private List<FrameEntry> frames;

    public List<FrameEntry> getFrames() {
        return frames;
    }
}
