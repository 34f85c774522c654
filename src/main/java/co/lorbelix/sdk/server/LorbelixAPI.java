package co.lorbelix.sdk.server;

import co.lorbelix.sdk.core.Empty;
import co.lorbelix.sdk.server.models.AuthenticationCredentials;
import co.lorbelix.sdk.server.models.Config;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.PostPatch;
import co.lorbelix.sdk.server.models.PrivacyPatch;
import co.lorbelix.sdk.server.models.UserPatch;
import co.lorbelix.sdk.server.models.categoriesmodel.Category;
import co.lorbelix.sdk.server.models.follow.FollowResult;
import co.lorbelix.sdk.server.models.like.LikeCount;
import co.lorbelix.sdk.server.models.like.LikeResultPost;
import co.lorbelix.sdk.server.models.loginmodel.Login;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.loginmodel.Token;
import co.lorbelix.sdk.server.models.notification.AcceptanceStatus;
import co.lorbelix.sdk.server.models.notification.NCollaboration;
import co.lorbelix.sdk.server.models.notification.NFollowing;
import co.lorbelix.sdk.server.models.notification.NMe;
import co.lorbelix.sdk.server.models.notification.NotificationCollaboration;
import co.lorbelix.sdk.server.models.notification.NotificationFollowing;
import co.lorbelix.sdk.server.models.notification.NotificationMe;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.server.models.postsmodel.TagResult;
import co.lorbelix.sdk.server.models.upload.ContentResult;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Lorbelix server API interface used for {@link retrofit.RestAdapter} to build instance to communicate with the server.
 */
public interface LorbelixAPI {
    /**
     * <h3>Lorbelix Asynchronous Content Like</h3>
     * Fetches the list of total number of Like associated with this post.
     *
     * @param postId the post Id of the associated post
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/posts/{post_id}/likes") public Observable<LikeResultPost> getPostLikes(
        @Path("post_id") String postId, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Content UnLike</h3>
     * Performs a UnLike operation on the post.
     *
     * @param postId the post id of the post
     * @return Observable stream will be triggered when the user's content has been UnLiked and the server returns with success code.
     */
    @DELETE("/posts/{post_id}/likes") public Observable<LikeCount> postToUnLike(
        @Path("post_id") String postId, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Content Like</h3>
     * Performs a Like operation on the post.
     *
     * @param postId the content id of the post
     * @return Observable stream will be triggered when the user's content has been liked and the server returns with success code.
     */
    @POST("/posts/{post_id}/likes") public Observable<LikeCount> postToLike(@Body String body,
        @Path("post_id") String postId, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Content List Paging Operation</h3>
     * This will results the list of post based on the given filter.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/posts/filter") public Observable<PaginationResult<Post>> listPaging(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Feed List Paging Operation</h3>
     * This will results the next page of the feed.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/feed") public Observable<PaginationResult<Post>> feedtListPagingNext(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Popular List Paging Operation</h3>
     * This will results the list of popular posts.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/posts/popular") public Observable<PaginationResult<Post>> getPopularPost(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * Same path as getPostProfile and patchUserProfile; only the HTTP method tells them apart. The
     * adapter's Gson converter writes the Post body. The caller supplies the Content-Type.
     */
    @POST("/profiles/{id}")
    public Observable<ContentResult> postMediaMetadata(@Path("id") String id, @Body Post postParam,
        @Header(value = "Content-Type") String categoryFormData,
        @Header(value = "Accept") String version);

    /**
     * <h3>Gets profiles details</h3>
     * Gets profiles details of LoggedIn/Anonymous users.
     */
    @GET("/profiles/{id}") public Observable<Profile> getPostProfile(@Path("id") String id,
        @Header(value = "Accept") String version);

    /**
     * <h3>Gets profiles details</h3>
     * Gets profiles details of LoggedIn/Anonymous users.
     */
    @GET("/profiles/{id}") public Observable<Profile> getUpdatedProfile(@Path("id") String id,
        @Header(value = "Accept") String version);

    /**
     * <h3>This is to update the newly edited profile details</h3>
     * This is to update the newly edited profile details by the user, if any changes have been done.Changes will be done only on the specified fields.
     *
     * @param id the profile id of the user
     * @param patchParam The json parameter of the user content
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @PATCH("/profiles/{id}") public Observable<Profile> patchUserProfile(@Path("id") String id,
        @Body UserPatch patchParam, @Header(value = "Content-Type") String categoryFormData,
        @Header(value = "Accept") String version);

    /**
     * <h3>This is to update the newly edited post details</h3>
     * This is to update the newly edited post details by the user, if any changes have been done. Changes will be done only on the specified fields.
     *
     * @param id the id of the post content previously created by the user
     * @param patchParam The json parameter of the post content
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @PATCH("/videos/{id}") public Observable<Post> patchPost(@Path("id") String id,
        @Body PostPatch patchParam, @Header(value = "Content-Type") String categoryFormData,
        @Header(value = "Accept") String version);

    /**
     * <h3>This is to update the privacy settings of the profile</h3>
     * Changes will be done only on the specified fields.
     *
     * @param id the profile id of the user
     * @param patchParam The json parameter of the privacy settings
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @PATCH("/profiles/{id}") public Observable<Empty> patchPrivacy(@Path("id") String id,
        @Body PrivacyPatch patchParam, @Header(value = "Content-Type") String categoryFormData,
        @Header(value = "Accept") String version);

    /**
     * <h3>This is to follow a profile</h3>
     *
     * @param body The json parameter of the follow request
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @POST("/profiles/follow") public Observable<Empty> follow(@Body String body,
        @Header(value = "Content-Type") String categoryFormData);

    /**
     * <h3>This is to unfollow a profile</h3>
     *
     * @param body The json parameter of the unfollow request
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @POST("/profiles/unfollow") public Observable<Empty> unFollow(@Body String body,
        @Header(value = "Content-Type") String categoryFormData);

    /**
     * <h3>Lorbelix Asynchronous Notifications</h3>
     * Gets the notifications of the current user.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/notifications/me") public Observable<NotificationMe> getNotificationMe(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Notifications Paging Operation</h3>
     * Gets the next page of notifications of the current user.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/notifications/me") public Observable<PaginationResult<NMe>> notificationMeNextList(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Lorbelix Asynchronous Following Notifications</h3>
     * Gets the notifications of followed profiles.
     *
     * @param params a Hash Map of key values for the query options and page values.
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/notifications/following") public Observable<NotificationFollowing> getNotificationFollowing(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * Same request as getNotificationFollowing. Only the decoded shape differs: a bare page of
     * NFollowing instead of the NotificationFollowing wrapper.
     */
    @GET("/notifications/following") public Observable<PaginationResult<NFollowing>> notificationFollowingNextList(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);
    /**
     * <h3>Lorbelix Asynchronous Collaboration Notifications</h3>
     * Gets the collaboration notifications of the current user.
     *
     * @return Observable stream will be triggered when the results have been returned by the server.
     */
    @GET("/notifications/me/collaborations") public Observable<NotificationCollaboration> getNotificationCollaboration(
        @Header(value = "Accept") String version);

    /**
     * Paging counterpart of getNotificationCollaboration, which sends no query. Page values can
     * only be passed through this method.
     */
    @GET("/notifications/me/collaborations") public Observable<PaginationResult<NCollaboration>> notificationCollabNextList(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side Validation</h3>
     * A method to make user request a token from the server, notifies the server a an user account need to be created on the server.
     *
     * @param authenticationCredentials This would be created from the local client values based on the user input
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream to notify successful token from the server.
     */
    @POST("/auth/register") public Observable<Login> signUp(
        @Body AuthenticationCredentials authenticationCredentials,
        @Header("Content-Type") String categoryFormData, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side Validation</h3>
     * A method to check whether the user has access rights to the server. If user exists, a main root object will be sent back from the server.
     * This object contains user details if user is a valid user, else a token only incase of a logged in anonymous user.
     *
     * @param version the version of the SDK to send to server for compatibility factoring
     * @return Observable stream to notify successful validation from the server.
     */
    @POST("/auth/register") public Observable<Login> anonymousSignup(
        @Header("Content-Type") String categoryFormData, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side Validation</h3>
     * A method to check whether the user has access rights to the server. If user exists, a main root object will be sent back from the server.
     * This object contains user details if user is a valid user, else a token only incase of a logged in anonymous user.
     *
     * @param categoryFormData The MIME type of the content with multipart
     * @return Observable stream to notify successful validation from the server.
     */
    @POST("/auth/login") public Observable<Login> signIn(
        @Body AuthenticationCredentials authenticationCredentials,
        @Header("Content-Type") String categoryFormData, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side Validation</h3>
     * A method to make user request a token from the server, if account exists for the email given by the user.
     *
     * @param authenticationCredentials Server recommended format json object having values with email given by the user.
     * @param categoryFormData The MIME type of the content with multipart
     * @return Token Returns the reset token from the server.
     */
    @POST("/auth/forgot-password") public Observable<Token> forgotPassword(
        @Body AuthenticationCredentials authenticationCredentials,
        @Header("Content-Type") String categoryFormData, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side following</h3>
     * Get the profiles followed by the user.
     *
     * @return The profiles followed by the user.
     */
    @GET("/profiles/{id}/following") public Observable<FollowResult> following(
        @QueryMap Map<String, String> params, @Path(value = "id") String id,
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side followers</h3>
     * Get the Followers.
     *
     * @return The Followers.
     */
    @GET("/profiles/{id}/followers") public Observable<FollowResult> followers(
        @QueryMap Map<String, String> params, @Path(value = "id") String id,
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side hashtags</h3>
     * Get the trending hashtags.
     *
     * @return The trending hashtags.
     */
    @GET("/hashtags/trending") public Observable<TagResult> getHashtagTrending(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side posts</h3>
     * Get the posts matching the filter.
     *
     * @return The filtered posts.
     */
    @GET("/posts/filter") public Observable<PaginationResult<Post>> filter(
        @QueryMap Map<String, String> params, @Header(value = "Accept") String version);

    /**
     * <h3>This is to delete post</h3>
     * This is to delete post.
     *
     * @param postID the id of the post
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @DELETE("/posts/{postID}") public Observable<Empty> deletePost(@Path("postID") String postID);

    /**
     * <h3>Server Side posts</h3>
     * Get the featured posts.
     *
     * @return The featured posts.
     */
    @GET("/posts/featured") public Observable<PaginationResult<Post>> getFeaturedPost(
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side posts</h3>
     * Get the promoted posts.
     *
     * @return The promoted posts.
     */
    @GET("/posts/promoted") public Observable<PaginationResult<Post>> getPromoted(
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side collaborations</h3>
     * Get the posts of the collaborator.
     *
     * @return The posts of the collaborator.
     */
    @GET("/posts/collaborator/{id}") public Observable<PaginationResult<Post>> collaborators(
        @QueryMap Map<String, String> params, @Path("id") String id,
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side collaborations</h3>
     * Get the collaborated posts.
     *
     * @return The collaborated posts.
     */
    @GET("/posts/collaborated/{id}") public Observable<PaginationResult<Post>> getCollaboratedPost(
        @Path("id") String id, @Header(value = "Accept") String version);

    /**
     * <h3>Server Side feed</h3>
     * Get the feed.
     *
     * @return The feed posts.
     */
    @GET("/feed") public Observable<PaginationResult<Post>> getFeed(
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side collaborations</h3>
     * Approve a collaborator of the post.
     *
     * @return The acceptance status.
     */
    @PUT("/collaborators/{postId}/{userId}/approve") public Observable<AcceptanceStatus> approveCollab(@Body String body,
        @Path("postId") String postId, @Path("userId") String userId,
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side collaborations</h3>
     * Dismiss a collaborator of the post.
     *
     * @return Observable stream will be triggered when the server returns with success code.
     */
    @DELETE("/collaborators/{postId}/{userId}/approve") public Observable<Empty> dismissCollab(
        @Path("postId") String postId, @Path("userId") String userId,
        @Header(value = "Accept") String version);

    /**
     * <h3>Server Side categories</h3>
     * Get the Categories.
     *
     * @return The categories.
     */
    @GET("/categories") public Observable<PaginationResult<Category>> getCategories(
        @Header(value = "Accept") String version);

    /**
     * Reads the same resource that patchPost updates, decoded as a single Post.
     */
    @GET("/videos/{id}") public Observable<Post> getVideoDescription(@Path("id") String id,
        @Header(value = "Accept") String version);

    /**
     * The path name user_id is bound to the parameter id. There is no query map, so no page values
     * can be sent.
     */
    @GET("/profiles/{user_id}/likes") public Observable<PaginationResult<Post>> getUserLikes(
        @Path("user_id") String id, @Header(value = "Accept") String version);

    /**
     * Only the Accept header is added per call. Any other headers come from the adapter's
     * interceptor.
     */
    @GET("/config") public Observable<Config> getConfig(
        @Header(value = "Accept") String version);
}
