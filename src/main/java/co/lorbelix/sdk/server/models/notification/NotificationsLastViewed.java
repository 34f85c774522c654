package co.lorbelix.sdk.server.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the me, collaborations and following values as raw strings. This class never parses or
 * compares them, so any format or ordering check is up to the caller. A key missing from the
 * response leaves its field null.
 */
public class NotificationsLastViewed {

    /**
     * lastviewed me   (the latest view time of me notifications)
     * 
     */
    @SerializedName("me")
    @Expose
    private String me;
    @SerializedName("collaborations")
    @Expose
    private String collaborations;
    @SerializedName("following")
    @Expose
    private String following;

    /**
     * lastviewed me   (the latest view time of me notifications)
     * 
     * @return
     *     The me
     */
    public String getMe() {
        return me;
    }

    /**
     * lastviewed me   (the latest view time of me notifications)
     * 
     * @param me
     *     The me
     */
    public void setMe(String me) {
        this.me = me;
    }

    /**
     * 
     * @return
     *     The collaborations
     */
    public String getCollaborations() {
        return collaborations;
    }

    /**
     * 
     * @param collaborations
     *     The collaborations
     */
    public void setCollaborations(String collaborations) {
        this.collaborations = collaborations;
    }

    /**
     * 
     * @return
     *     The following
     */
    public String getFollowing() {
        return following;
    }

    /**
     * 
     * @param following
     *     The following
     */
    public void setFollowing(String following) {
        this.following = following;
    }

}
