/*
 * Models one post as Gson maps it to and from JSON: the media URLs, owner and timing fields,
 * counters, flags, app metadata, hashtags and collaborators. Nested objects come from AppLinks,
 * Music and FeaturedMeta, and the collaborators list is built from Collaborator entries. Each
 * field is bound to the JSON key in its @SerializedName, and @Expose keeps it when Gson skips
 * unannotated fields. Gson sets the fields by reflection, so the accessors are only for Java
 * callers. No method checks or derives anything.
 */
package co.lorbelix.sdk.server.models.postsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only the implicit no-arg constructor, which Gson uses, so the list field
 * initializers run before JSON values are applied.
 */
public class Post {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("postType")
    @Expose
    private String postType;
    @SerializedName("videoType")
    @Expose
    private String videoType;
    @SerializedName("aspectRatio")
    @Expose
    private String aspectRatio;
    @SerializedName("pageUrl")
    @Expose
    private String pageUrl;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;
    /**
     * This is one of the few fields whose Java name differs from its key "original_photo_url"; the
     * annotation, not the field name, decides the JSON key.
     */
    @SerializedName("original_photo_url")
    @Expose
    private String originalPhotoUrl;
    @SerializedName("originalPost")
    @Expose
    private String originalPost;
    @SerializedName("profileID")
    @Expose
    private String profileID;
    @SerializedName("createdTime")
    @Expose
    private String createdTime;
    @SerializedName("updatedTime")
    @Expose
    private String updatedTime;
    /**
     * Numeric fields are Integer, so they are null when the key is absent and throw
     * NullPointerException if unboxed to int.
     */
    @SerializedName("categoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("snsEndpoint")
    @Expose
    private String snsEndpoint;
    /**
     * The view and like counts are copied from JSON as given; nothing here changes them.
     */
    @SerializedName("viewsCount")
    @Expose
    private Integer viewsCount;
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    /**
     * FeaturedMeta, Music and AppLinks are nested JSON objects that stay null when the post omits
     * them.
     */
    @SerializedName("featuredMeta")
    @Expose
    private FeaturedMeta featuredMeta;
    @SerializedName("music")
    @Expose
    private co.lorbelix.sdk.server.models.postsmodel.Music music;
    @SerializedName("reportUrl")
    @Expose
    private String reportUrl;
    @SerializedName("videoID")
    @Expose
    private String videoID;
    @SerializedName("appLinks")
    @Expose
    private AppLinks appLinks;
    @SerializedName("collaborative")
    @Expose
    private Boolean collaborative;
    /**
     * Starts as an empty list, so a post whose JSON lacks "collaborators" gives an empty list
     * rather than null.
     */
    @SerializedName("collaborators")
    @Expose
    private List<Collaborator> collaborators = new ArrayList<Collaborator>();
    /**
     * Annotation order has no effect; this field maps to "descriptionUrl" like the others.
     */
    @Expose
    @SerializedName("descriptionUrl")
    private String descriptionUrl;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;

    /**
     * These flags are Boolean wrappers and are null when the key is absent.
     */
    @SerializedName("isLiked")
    @Expose
    private Boolean isLiked;

    @SerializedName("isFollowed")
    @Expose
    private Boolean isFollowed;

    @SerializedName("collaborationRequested")
    @Expose
    private Boolean collaborationRequested;

    @SerializedName("appName")
    @Expose
    private String appName;

    @SerializedName("appPlatform")
    @Expose
    private String appPlatform;

    @SerializedName("appID")
    @Expose
    private String appID;

    @SerializedName("appData")
    @Expose
    private String appData;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    @SerializedName("appPlatformVersion")
    @Expose
    private String appPlatformVersion;

    /**
     * Starts empty for the same reason as collaborators: a missing "hashtags" key leaves an empty
     * list.
     */
    @SerializedName("hashtags")
    @Expose
    private List<String> hashtags = new ArrayList<String>();

    /**
     * This field is a String, unlike the Boolean "collaborative", so callers compare text rather
     * than unboxing.
     */
    @SerializedName("allowCollaboration")
    @Expose
    private String allowCollaboration;

    public String getAllowCollaboration() {
        return allowCollaboration;
    }

    public void setAllowCollaboration(String allowCollaboration) {
        this.allowCollaboration = allowCollaboration;
    }

    /**
     * Reads the field bound to the "_id" key; the accessor pair drops the underscore from its
     * name.
     */
    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * Returns the boxed flag, so if (post.isLiked()) throws when the key was missing.
     */
    public Boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(Boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public Boolean isCollaborationRequested()
    {
        return collaborationRequested;
    }

    public void setCollaborationRequested(Boolean collaborationRequested)
    {
        this.collaborationRequested = collaborationRequested;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getAppPlatform()
    {
        return appPlatform;
    }

    /**
     * Callers must use this exact spelling. It writes the same appPlatform field that
     * getAppPlatform reads.
     */
    public void setAppPlatfrom(String appPlatform)
    {
        this.appPlatform = appPlatform;
    }

    public String getAppID()
    {
        return appID;
    }

    public void setAppID(String appID)
    {
        this.appID = appID;
    }

    public String getAppData()
    {
        return appData;
    }

    public void setAppData(String appData)
    {
        this.appData = appData;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getAppPlatformVersion()
    {
        return appPlatformVersion;
    }

    public void setAppPlatformVersion(String appPlatformVersion)
    {
        this.appPlatformVersion = appPlatformVersion;
    }


    public Boolean getCollaborative() {
        return collaborative;
    }

    public void setCollaborative(Boolean collaborative) {
        this.collaborative = collaborative;
    }


    /**
     * Returns the list object held by the post, so adding to or removing from it changes the post.
     */
    public List<Collaborator> getCollaborators() {
        return collaborators;
    }

    /**
     * Replaces the list reference as given. Passing null makes getCollaborators return null.
     */
    public void setCollaborators(List<Collaborator> collaborators) {
        this.collaborators = collaborators;
    }

    public String getPostType() {
        return postType;
    }


    public void setPostType(String postType) {
        this.postType = postType;
    }


    public String getVideoType() {
        return videoType;
    }


    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }


    public String getAspectRatio() {
        return aspectRatio;
    }


    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }


    public String getPageUrl() {
        return pageUrl;
    }


    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }


    public String getVideoUrl() {
        return videoUrl;
    }


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }


    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public String getOriginalPhotoUrl() {
        return originalPhotoUrl;
    }


    public void setOriginalPhotoUrl(String originalPhotoUrl) {
        this.originalPhotoUrl = originalPhotoUrl;
    }


    public String getOriginalPost() {
        return originalPost;
    }


    public void setOriginalPost(String originalPost) {
        this.originalPost = originalPost;
    }


    public String getProfileID() {
        return profileID;
    }


    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }


    public String getCreatedTime() {
        return createdTime;
    }


    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }


    public String getUpdatedTime() {
        return updatedTime;
    }


    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }


    public Integer getCategoryID() {
        return categoryID;
    }


    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }


    public String getSnsEndpoint() {
        return snsEndpoint;
    }


    public void setSnsEndpoint(String snsEndpoint) {
        this.snsEndpoint = snsEndpoint;
    }


    public Integer getViewsCount() {
        return viewsCount;
    }


    public void setViewsCount(Integer viewsCount) {
        this.viewsCount = viewsCount;
    }


    public Integer getLikesCount() {
        return likesCount;
    }


    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }


    public FeaturedMeta getFeaturedMeta() {
        return featuredMeta;
    }


    public void setFeaturedMeta(FeaturedMeta featuredMeta) {
        this.featuredMeta = featuredMeta;
    }


    public Music getMusic() {
        return music;
    }


    public void setMusic(Music music) {
        this.music = music;
    }


    public String getReportUrl() {
        return reportUrl;
    }


    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }


    public String getVideoID() {
        return videoID;
    }


    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }


    public AppLinks getAppLinks() {
        return appLinks;
    }


    public void setAppLinks(AppLinks appLinks) {
        this.appLinks = appLinks;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    /**
     * The content-type fields are set only here or by Gson; this class has no getters for them,
     * and Gson still writes them out under their keys.
     */
    public void setThumbnailContentType (String thumbnailContentType)
    {
        this.thumbnailContentType = thumbnailContentType;
    }

    public void setVideoContentType (String videoContentType)
    {
        this.videoContentType = videoContentType;
    }

    /**
     * These fields are declared after the methods; field position has no effect on Java or on
     * Gson's key mapping.
     */
    @SerializedName("thumbnailContentType")
    @Expose
    private String thumbnailContentType;

    @SerializedName("videoContentType")
    @Expose
    private String videoContentType;

    /**
     * Stores the caller's list itself, so later edits to that list appear in this post.
     */
    public void setHashtags(List<String> hashtags)
    {
        this.hashtags = hashtags;
    }

    /**
     * Returns the held list, so edits by the caller change the post's hashtags.
     */
    public List<String> getHashtags()
    {
        return hashtags;
    }
}
