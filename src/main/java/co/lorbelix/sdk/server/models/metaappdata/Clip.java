/*
 * Describes one entry of MetaAppData's clips list by mapping six JSON keys to boxed fields, so a
 * missing key stays null. Each field has a getter, a void setter and a with-method that assigns
 * the same field and returns this. These calls can be chained, for example new
 * Clip().withPan(0f).withVolume(1f). Setters and with-methods store values as given, with no range
 * check.
 */
package co.lorbelix.sdk.server.models.metaappdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clip {

    @SerializedName("fileSize")
    @Expose
    private Long fileSize;
    @SerializedName("frame")
    @Expose
    private String frame;
    @SerializedName("pan")
    @Expose
    private Float pan;
    @SerializedName("spotID")
    @Expose
    private String spotID;
    @SerializedName("volume")
    @Expose
    private Float volume;
    /**
     * Read from and written to the key "lorbelixID"; its format is not checked.
     */
    @SerializedName("lorbelixID")
    @Expose
    private String lorbelixID;

    /**
     * 
     * @return
     *     The fileSize
     */
    public Long getFileSize() {
        return fileSize;
    }

    /**
     * 
     * @param fileSize
     *     The fileSize
     */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Clip withFileSize(Long fileSize) {
        this.fileSize = fileSize;
        // Returning this lets the call sit in an expression, and the same object is changed in
        // place rather than copied.
        return this;
    }


    /**
     * 
     * @return
     *     The frame
     */
    public String getFrame() {
        return frame;
    }

    /**
     * 
     * @param frame
     *     The frame
     */
    public void setFrame(String frame) {
        this.frame = frame;
    }

    public Clip withFrame(String frame) {
        this.frame = frame;
        return this;
    }

    /**
     * 
     * @return
     *     The pan
     */
    public Float getPan() {
        return pan;
    }

    /**
     * 
     * @param pan
     *     The pan
     */
    public void setPan(Float pan) {
        this.pan = pan;
    }

    public Clip withPan(Float pan) {
        this.pan = pan;
        return this;
    }


    /**
     * 
     * @return
     *     The spotID
     */
    public String getSpotID() {
        return spotID;
    }

    /**
     * 
     * @param spotID
     *     The spotID
     */
    public void setSpotID(String spotID) {
        this.spotID = spotID;
    }

    public Clip withSpotID(String spotID) {
        this.spotID = spotID;
        return this;
    }


    /**
     * 
     * @return
     *     The volume
     */
    public Float getVolume() {
        return volume;
    }

    /**
     * 
     * @param volume
     *     The volume
     */
    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public Clip withVolume(Float volume) {
        this.volume = volume;
        return this;
    }


    /**
     * 
     * @return
     *     The lorbelixID
     */
    public String getLorbelixID() {
        return lorbelixID;
    }

    /**
     * 
     * @param lorbelixID
     *     The lorbelixID
     */
    public void setLorbelixID(String lorbelixID) {
        this.lorbelixID = lorbelixID;
    }

    public Clip withLorbelixID(String lorbelixID) {
        this.lorbelixID = lorbelixID;
        return this;
    }

}
