/*
 * Gathers the shared post settings from setters and turns them into a Post for a given profile.
 * Subclasses fill in their own fields through addDataToPost, which toPost calls after setting the
 * shared ones. An optional AppdataContent describes an extra file.
 */
package co.lorbelix.sdk.external;

import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.postsmodel.Post;

import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * What a user posts: caption, category, privacy, collaborators and the app's own data. toPost
 * turns it into the metadata sent before the files; subclasses add their file types.
 */
public abstract class Content {

    /**
     * The category ids the API files posts under.
     */
    public enum Category {
        /**
         * getValue is what toPost sends as the post's category id.
         */
        OTHER(0), ACAPELLA(1), STAR_SEARCH(2), ENTERTAINMENT(3), SPORTS_AND_FITNESS(4), PETS(5),
        FOOD_AND_TRAVEL(6), SELFIES(7), FASHION_AND_BEAUTY(8);

        private final int value;

        Category(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * PUBLIC posts are featured (listed to everyone); COLLABORATIVE ones are public and open to
     * collaborators.
     */
    public enum PrivacySetting {
        PUBLIC, PRIVATE, COLLABORATIVE
    }

    /**
     * An extra file uploaded after the video, such as the audio of the project.
     */
    public static class AppdataContent {
        private final File file;
        private final String contentType;

        public AppdataContent(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }

        public File getFile() {
            return file;
        }

        /**
         * Parsed on every call. OkHttp's MediaType.parse returns null for a malformed type string.
         */
        public MediaType getContentType() {
            return MediaType.parse(contentType);
        }
    }

    private final String aspectRatio;
    private AppdataContent appdataContent;
    /**
     * Starts as an empty JSON object, so toPost sends "{}" when no app data was set. toPost calls
     * toString on it, so it must not be set to null.
     */
    private JSONObject appData = new JSONObject();
    private Category category;
    private String caption;
    /**
     * Posts are private unless a setter changes this.
     */
    private PrivacySetting privacySetting = PrivacySetting.PRIVATE;
    private List<Collaborator> collaborators;

    protected Content(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    protected Content(String aspectRatio, AppdataContent appdataContent) {
        this.aspectRatio = aspectRatio;
        this.appdataContent = appdataContent;
    }

    public JSONObject getAppData() {
        return appData;
    }

    public void setAppData(JSONObject appData) {
        this.appData = appData;
    }

    public AppdataContent getAppdataContent() {
        return appdataContent;
    }

    public void setAppdataContent(AppdataContent appdataContent) {
        this.appdataContent = appdataContent;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPrivacySetting(PrivacySetting privacySetting) {
        this.privacySetting = privacySetting;
    }

    public void setCollaborators(List<Collaborator> collaborators) {
        this.collaborators = collaborators;
    }

    /**
     * Runs after every shared field is set, so a subclass's writes to the same Post fields take
     * precedence.
     */
    protected abstract void addDataToPost(Post post);

    /**
     * Privacy maps to two flags. PUBLIC gives featured true and collaborative false, COLLABORATIVE
     * gives true and true, and PRIVATE gives false and false. The profile must be non-null, since
     * its id becomes the post's owner.
     */
    public Post toPost(Profile profile) {
        Post post = new Post();
        post.setProfileID(profile.getProfileID());
        post.setAspectRatio(aspectRatio);
        post.setDescription(caption);
        // When no category is set, the category id is left as the Post's default.
        if (category != null) {
            post.setCategoryID(category.getValue());
        }
        post.setFeatured(privacySetting != PrivacySetting.PRIVATE);
        post.setCollaborative(privacySetting == PrivacySetting.COLLABORATIVE);
        // Collaborators are copied onto the post only when a list was given. An empty list is
        // still passed through.
        if (collaborators != null) {
            post.setCollaborators(collaborators);
        }
        post.setAppData(appData.toString());
        addDataToPost(post);
        return post;
    }
}
