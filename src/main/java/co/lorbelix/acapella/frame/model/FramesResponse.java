/*
 * Gson root object holding the "frames" array of FrameData entries.
 */
package co.lorbelix.acapella.frame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Frames list schema */
public class FramesResponse {

    /** List of {@link FrameData} */
    @Expose
    @SerializedName("frames")
    private List<FrameData> frames;

    /**
     * The list starts empty so that a missing "frames" key still yields an empty list.
     */
    public FramesResponse() {
        super();
        this.frames = new ArrayList<FrameData>();
    }

    public List<FrameData> getFrames() {
        return this.frames;
    }
}
