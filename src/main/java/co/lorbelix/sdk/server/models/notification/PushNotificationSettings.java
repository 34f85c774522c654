/*
 * Holds six notification preferences, one per event: collaboration shared, requested, accepted and
 * started, plus followed and liked. Each is a String mapped to a JSON key of the same name, with a
 * plain getter and setter and no validation, so any value, including null, is stored and returned
 * as given. With Gson's default settings a null field is left out when serialized. An object with
 * only some setters called therefore produces JSON holding just those keys.
 */
package co.lorbelix.sdk.server.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushNotificationSettings {

    @SerializedName("collaborationShared")
    @Expose
    private String collaborationShared;
    @SerializedName("collaborationRequested")
    @Expose
    private String collaborationRequested;
    @SerializedName("collaborationAccepted")
    @Expose
    private String collaborationAccepted;
    /**
     * followed and liked are separate from the four collaboration settings but are handled in
     * exactly the same way.
     */
    @SerializedName("followed")
    @Expose
    private String followed;
    @SerializedName("liked")
    @Expose
    private String liked;
    /**
     * Declaration order does not matter, because Gson matches fields by key rather than by
     * position.
     */
    @SerializedName("collaborationStarted")
    @Expose
    private String collaborationStarted;

    /**
     * 
     * @return
     *     The collaborationShared
     */
    public String getCollaborationShared() {
        return collaborationShared;
    }

    /**
     * 
     * @param collaborationShared
     *     The collaborationShared
     */
    public void setCollaborationShared(String collaborationShared) {
        this.collaborationShared = collaborationShared;
    }

    /**
     * 
     * @return
     *     The collaborationRequested
     */
    public String getCollaborationRequested() {
        return collaborationRequested;
    }

    /**
     * 
     * @param collaborationRequested
     *     The collaborationRequested
     */
    public void setCollaborationRequested(String collaborationRequested) {
        this.collaborationRequested = collaborationRequested;
    }

    /**
     * 
     * @return
     *     The collaborationAccepted
     */
    public String getCollaborationAccepted() {
        return collaborationAccepted;
    }

    /**
     * 
     * @param collaborationAccepted
     *     The collaborationAccepted
     */
    public void setCollaborationAccepted(String collaborationAccepted) {
        this.collaborationAccepted = collaborationAccepted;
    }

    /**
     * 
     * @return
     *     The followed
     */
    public String getFollowed() {
        return followed;
    }

    /**
     * 
     * @param followed
     *     The followed
     */
    public void setFollowed(String followed) {
        this.followed = followed;
    }

    /**
     * 
     * @return
     *     The liked
     */
    public String getLiked() {
        return liked;
    }

    /**
     * 
     * @param liked
     *     The liked
     */
    public void setLiked(String liked) {
        this.liked = liked;
    }

    /**
     * 
     * @return
     *     The collaborationStarted
     */
    public String getCollaborationStarted() {
        return collaborationStarted;
    }

    /**
     * 
     * @param collaborationStarted
     *     The collaborationStarted
     */
    public void setCollaborationStarted(String collaborationStarted) {
        this.collaborationStarted = collaborationStarted;
    }

}
