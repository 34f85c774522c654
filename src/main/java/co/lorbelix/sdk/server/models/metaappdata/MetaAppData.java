/*
 * Groups the data for one item: clip entries, two version strings, layout and timing values, URL
 * key pairs, a push token and collaborators. Lists start empty and the other fields start null, so
 * a missing JSON key leaves those defaults in place. clips, LorbelixAcapellaVersion, dimension,
 * duration, filterTypePerm, frameID and ratio each have a getter, a setter and a with-method that
 * returns this for chaining. appDataVersion, mixcordpushtoken, collaborators and
 * MCAppdataDownloadUrlsKey have only a getter and a setter.
 */
package co.lorbelix.sdk.server.models.metaappdata;

import co.lorbelix.sdk.server.models.postsmodel.Collaborator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MetaAppData {

    @SerializedName("clips")
    @Expose
    private List<Clip> clips = new ArrayList<Clip>();
    /**
     * The JSON key and the field share the capitalized name LorbelixAcapellaVersion, and the value
     * is stored as a String without parsing.
     */
    @SerializedName("LorbelixAcapellaVersion")
    @Expose
    private String LorbelixAcapellaVersion;
    @SerializedName("appDataVersion")
    @Expose
    private String appDataVersion;
    @SerializedName("dimension_")
    @Expose
    private String dimension;
    /**
     * Float, so a missing "duration_" stays null rather than 0.0; this class fixes no unit for it.
     */
    @SerializedName("duration_")
    @Expose
    private Float duration;
    /**
     * Boxed Long; under Gson, a JSON number with a fraction, such as 1.5, fails to parse into it,
     * and the same holds for ratio.
     */
    @SerializedName("filterTypePerm_")
    @Expose
    private Long filterTypePerm;
    @SerializedName("frameID")
    @Expose
    private String frameID;
    @SerializedName("ratio_")
    @Expose
    private Long ratio;
    /**
     * Same key and element type as the standalone MCAppdataDownloadUrlsKey wrapper, so a list read
     * by one can be set on the other.
     */
    @SerializedName("MCAppdataDownloadUrlsKey")
    @Expose
    private List<UrlKey> MCAppdataDownloadUrlsKey = new ArrayList<UrlKey>();
    /**
     * The key is all lower case, matching the field, and the token is stored exactly as received.
     */
    @SerializedName("mixcordpushtoken")
    @Expose
    private String mixcordpushtoken;
     /**
      * Collaborator comes from the postsmodel package, and this list starts empty, like clips.
      */
     @SerializedName("collaborators")
    @Expose
     private List<Collaborator> collaborators = new ArrayList<Collaborator>();

    public void setCollaborators(List<Collaborator> collaborators) {
        this.collaborators = collaborators;
    }

    public List<Collaborator> getCollaborators() {
        return collaborators;
    }

    public void setMixcordpushtoken(String mixcordpushtoken) {
        this.mixcordpushtoken = mixcordpushtoken;
    }

    public String getMixcordpushtoken() {
        return mixcordpushtoken;
    }
    
    /**
     *
     * @return
     * The clips
     */
    public List<Clip> getClips() {
        return clips;
    }

    /**
     *
     * @param clips
     * The clips
     */
    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    /**
     * Replaces the list reference rather than adding to it; no copy is made, so later changes to
     * the caller's list show through here.
     */
    public MetaAppData withClips(List<Clip> clips) {
        this.clips = clips;
        return this;
    }


    /**
     *
     * @return
     * The LorbelixAcapellaVersion
     */
    public String getLorbelixAcapellaVersion() {
        return LorbelixAcapellaVersion;
    }

    /**
     *
     * @param LorbelixAcapellaVersion
     * The LorbelixAcapellaVersion
     */
    public void setLorbelixAcapellaVersion(String LorbelixAcapellaVersion) {
        this.LorbelixAcapellaVersion = LorbelixAcapellaVersion;
    }

    public MetaAppData withLorbelixAcapellaVersion(String LorbelixAcapellaVersion) {
        this.LorbelixAcapellaVersion = LorbelixAcapellaVersion;
        return this;
    }

    public void setAppDataVersion(String appDataVersion) {
        this.appDataVersion = appDataVersion;
    }

    public String getAppDataVersion() {
        return appDataVersion;
    }

    /**
     *
     * @return
     * The dimension
     */
    public String getDimension() {
        return dimension;
    }

    /**
     *
     * @param dimension
     * The dimension
     */
    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public MetaAppData withDimension(String dimension) {
        this.dimension = dimension;
        return this;
    }


    /**
     *
     * @return
     * The duration
     */
    public Float getDuration() {
        return duration;
    }

    /**
     *
     * @param duration
     * The duration
     */
    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public MetaAppData withDuration(Float duration) {
        this.duration = duration;
        return this;
    }

    /**
     *
     * @return
     * The filterTypePerm
     */
    public Long getFilterTypePerm() {
        return filterTypePerm;
    }

    /**
     *
     * @param filterTypePerm
     * The filterTypePerm
     */
    public void setFilterTypePerm(Long filterTypePerm) {
        this.filterTypePerm = filterTypePerm;
    }

    public MetaAppData withFilterTypePerm(Long filterTypePerm) {
        this.filterTypePerm = filterTypePerm;
        return this;
    }

    /**
     *
     * @return
     * The frameID
     */
    public String getFrameID() {
        return frameID;
    }

    /**
     *
     * @param frameID
     * The frameID
     */
    public void setFrameID(String frameID) {
        this.frameID = frameID;
    }

    public MetaAppData withFrameID(String frameID) {
        this.frameID = frameID;
        return this;
    }

    /**
     *
     * @return
     * The ratio
     */
    public Long getRatio() {
        return ratio;
    }

    /**
     *
     * @param ratio
     * The ratio
     */
    public void setRatio(Long ratio) {
        this.ratio = ratio;
    }

    public MetaAppData withRatio(Long ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     *
     * @return
     * The MCAppdataDownloadUrlsKey
     */
    public List<UrlKey> getMCAppdataDownloadUrlsKey() {
        return MCAppdataDownloadUrlsKey;
    }

    /**
     *
     * @param MCAppdataDownloadUrlsKey
     * The MCAppdataDownloadUrlsKey
     */
    public void setMCAppdataDownloadUrlsKey(List<UrlKey> MCAppdataDownloadUrlsKey) {
        this.MCAppdataDownloadUrlsKey = MCAppdataDownloadUrlsKey;
    }

}
