/*
 * Gson model of one frame entry, holding an identifier and a list of grid strings under the keys
 * "identifier" and "grids".
 */
package co.lorbelix.acapella.frame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FrameData {

    /** Frame identifier */
    @Expose
    @SerializedName("identifier")
    private String identifier;

    /** Frame grids */
    @Expose
    @SerializedName("grids")
    private List<String> grids;

    /**
     * Gson calls this no-arg constructor, so a missing "grids" key leaves an empty list.
     */
    public FrameData() {
        super();
        this.grids = new ArrayList<String>();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public List<String> getGrids() {
        return this.grids;
    }
}
