/*
 * Holds the logged-in user's profile and access token, writes every change into the Repository's
 * cache, and exposes server calls as RxJava Observables or UploadTasks. The constructor reloads
 * both values from the cache, so state survives restarts. register and login attach
 * handleAuthentication with doOnNext, so state changes only when a caller subscribes and the
 * server emits a Login. Most other methods forward to the API manager; the paging methods build
 * query maps with "after" or "before" cursors and a size. getUpdatedProfile and following() read
 * the profile at call time, so they need a user to be logged in first.
 */
package co.lorbelix.sdk.external;

import co.lorbelix.sdk.core.Empty;
import co.lorbelix.sdk.core.UploadTask;
import co.lorbelix.sdk.exceptions.NoUserLoggedInException;
import co.lorbelix.sdk.exceptions.UserAlreadyLoggedInException;
import co.lorbelix.sdk.repository.Repository;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.UserPatch;
import co.lorbelix.sdk.server.models.follow.FollowResult;
import co.lorbelix.sdk.server.models.like.LikeCount;
import co.lorbelix.sdk.server.models.like.LikeResultPost;
import co.lorbelix.sdk.server.models.loginmodel.Login;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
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

import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class Session {
    /**
     * Cache keys used by the constructor to read state and by the setters to write it.
     */
    static final String PROFILE_CACHE_KEY = "user";
    static final String ACCESS_TOKEN_CACHE_KEY = "accessToken";

    public Repository repository;
    /**
     * Null means no user; login, uploadProfilePicture and upload branch on this field, not on the
     * token.
     */
    Profile profile;
    private String accessToken;


    public Session(Repository repository) {
        this.repository = repository;

        // Profile is restored before the token, and setAccessToken also hands the token to the
        // repository so it is in place before any request.
        setProfile(repository.getCache().get(PROFILE_CACHE_KEY, Profile.class));
        setAccessToken(repository.getCache().get(ACCESS_TOKEN_CACHE_KEY, String.class));
    }

    // Getters

    public String getAccessToken() {
        return accessToken;
    }

    public Profile getProfile() {
        return profile;
    }


    /**
     * Signs up, stores the profile and token from the Login, then renames the new profile using
     * its id. If the rename fails, the sign-up state is already stored but subscribers get only
     * the error. Unlike login, this does not check for an existing user.
     */
    public Observable<Profile> register(final String email, final String password, final String username) {
        return repository
                .getLorbelixAPIManager()
                .signUp(email, password)
                .doOnNext(handleAuthentication())
                .flatMap(new Func1<Login, Observable<Profile>>() {
                    @Override
                    public Observable<Profile> call(Login login) {
                        // The profile emitted after the rename replaces the one from sign-up.
                        return repository.getLorbelixAPIManager().changeUsername(
                                login.getProfile().getProfileID(),
                                username).doOnNext(new Action1<Profile>() {
                            @Override
                            public void call(Profile profile) {
                                setProfile(profile);
                            }
                        });
                    }
                });
    }

    public Observable<Profile> login(String email, String password) {
        // Checked when login is called, not on subscribe, and only against the profile, so a
        // stored profile with a null token is still rejected.
        if (profile != null) {
            return Observable.error(new UserAlreadyLoggedInException());
        }
        return repository
                .getLorbelixAPIManager()
                .login(email, password)
                .doOnNext(handleAuthentication())
                .map(new Func1<Login, Profile>() {
                    @Override
                    public Profile call(Login login) {
                        return login.getProfile();
                    }
                });
    }

    /**
     * Wraps the API task: the progress stream passes through unchanged, while the result stream
     * also stores the returned profile. MediaType.parse gives null for an unparseable contentType.
     */
    public UploadTask<Profile> uploadProfilePicture(File data, String contentType) {
        UploadTask<Profile> task;
        if (profile == null) {
            // No request is made; the task carries only the error.
            task = UploadTask.error(new NoUserLoggedInException());
        } else {
            UploadTask<Profile> lorbelixAPITask = repository
                    .getLorbelixAPIManager()
                    .uploadProfilePicture(profile,
                            data,
                            MediaType.parse(contentType));
            task = new UploadTask<>(
                    lorbelixAPITask
                            .getTask()
                            .doOnNext(new Action1<Profile>() {
                                @Override
                                public void call(Profile profile) {
                                    setProfile(profile);
                                }
                            }),
                    lorbelixAPITask.getProgress());
        }
        return task;
    }

    /**
     * Writes to the cache even for null, which is how logout clears the stored profile.
     */
    final void setProfile(Profile newProfile) {
        profile = newProfile;
        repository.getCache().cache(PROFILE_CACHE_KEY, profile);
    }

    /**
     * The field, the repository and the cache are updated in this order, so all three agree after
     * each call, including null on logout.
     */
    final void setAccessToken(String newAccessToken) {
        accessToken = newAccessToken;
        repository.setAccessToken(accessToken);
        repository.getCache().cache(ACCESS_TOKEN_CACHE_KEY, accessToken);
    }

    /**
     * Used by both register and login; the profile is stored before the token.
     */
    private Action1<Login> handleAuthentication() {
        return new Action1<Login>() {
            @Override
            public void call(Login login) {
                setProfile(login.getProfile());
                setAccessToken(login.getAccessToken());
            }
        };
    }

    public  Observable<Profile> getUpdatedProfile(){

        // Dereferenced when the method is called, so it throws NullPointerException if no profile
        // is held.
        String id = profile.getProfileID();
        Observable<Profile> profileObservable =   repository.getLorbelixAPIManager().getUpdatedProfile(id);

        return   profileObservable.map(new Func1<Profile, Profile>() {
                @Override
                public Profile call(Profile profile) {
                    // Replaces the in-memory profile and rewrites the cached copy.
                    setProfile(profile);
                    return Session.this.profile;

                }

        });

    }

    public Boolean isLoggedIn() {
        // Both values must be present; a restored profile without a token counts as logged out.
        return accessToken != null && profile != null;
    }

    /**
     * Clears memory, repository token and cache only; no server call is made.
     */
    public void logout() {
        setProfile(null);
        setAccessToken(null);
    }

    /**
     * Same no-profile guard as uploadProfilePicture, but the upload result is not stored in the
     * session.
     */
    public UploadTask<ContentResult> upload (Content content) {
        UploadTask<ContentResult> task;
        if (profile == null) {
            task = UploadTask.error(new NoUserLoggedInException());
        } else {
            task = repository
                    .getLorbelixAPIManager()
                    .uploadVideo(profile, content);
        }
        return task;
    }

    public Observable<Empty> forgotPassword(String email) {
      // ignoreElements drops any server value and the cast fixes the type, so subscribers see only
      // completion or an error.
      return   repository.getLorbelixAPIManager().forgotPassword(email).ignoreElements().cast(Empty.class);
    }

    public Observable<Post> setPostToPublicOrPrivate(String postID, boolean isPublic) {
       return repository.getLorbelixAPIManager().setPostToPublicOrPrivate(postID,isPublic);
    }

    public Observable<Empty> deletePost(String postID) {
        // Only completion or an error reaches subscribers.
        return repository.getLorbelixAPIManager().deletePost(postID).ignoreElements();
    }

    /**
     * Unlike patchUser, the returned profile is not stored in the session.
     */
    public Observable<Profile> setAboutMe(String id, String bio) {
        return repository.getLorbelixAPIManager().setAboutMe(id,bio);
    }

    public Observable<Profile> patchUser(String id,  UserPatch userPatch) {

        // Any returned profile replaces the stored one, whatever id was patched, then it is passed
        // on unchanged.
        return repository.getLorbelixAPIManager().patchUser(id,userPatch).flatMap(new Func1<Profile, Observable<Profile>>() {
            @Override
            public Observable<Profile> call(Profile profile) {
                setProfile(profile);
                return Observable.just(profile);
            }
        });
    }

    public Observable<Post> getVideoDescription (String videoId) {
       return repository.getLorbelixAPIManager().getVideoDescription(videoId);
    }


    /**
     * The returned profile is not stored in the session.
     */
    public Observable<Profile> patchGcmToken (String id, final String gcmToken) {

       return repository.getLorbelixAPIManager().patchGcmToken(id,gcmToken);
    }

    public Observable<PaginationResult<Post>> getUserLikes(String id) {
       return repository.getLorbelixAPIManager().getUserLikes(id);
    }

    public Observable<LikeResultPost> getPostLikes(String id) {
        return repository.getLorbelixAPIManager().getPostLikes(id);
    }


    public Observable<Profile> getPostProfile(String id) {
        return repository.getLorbelixAPIManager().getPostProfile(id);
    }

    public Observable<LikeCount> postToLike(String id) {
        return repository.getLorbelixAPIManager().postToLike(id);
    }

    public Observable<LikeCount> postToUnLike(String id) {
        return repository.getLorbelixAPIManager().postToUnLike(id);
    }

    public Observable<TagResult> getHashtagTrending() {
        return repository.getLorbelixAPIManager().getHashtagTrending();

    }


    /**
     * First page of a hashtag: a fixed size of "20" and featured "true".
     */
    public Observable<PaginationResult<Post>> getHashTag(String tag) {
        Map<String, String> body = new HashMap<>();
        body.put("tag", tag);
        body.put("size", "20");
        body.put("featured", "true");
        return repository.getLorbelixAPIManager().getHashTag(body);
    }

    /**
     * Next page: the same fixed query as getHashTag, plus the "after" cursor taken from the
     * previous page.
     */
    public Observable<PaginationResult<Post>> getHashTagPagingNext(String after, String tag) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", "20");
        body.put("tag", tag);
        body.put("featured", "true");
        return repository.getLorbelixAPIManager().getHashTagPagingNext(body);
    }


    public Observable<FollowResult> followers(String id) {
        return repository.getLorbelixAPIManager().followers(id);
    }

    public Observable<FollowResult> following(String id) {
        return repository.getLorbelixAPIManager().following(id);
    }

    public Observable<FollowResult> following() {

        // Uses the logged-in profile's id; throws NullPointerException when no profile is held.
        String id = profile.getProfileID();
        return repository.getLorbelixAPIManager().following(id);
    }

    public Observable<PaginationResult<Post>> getFeaturedPost() {
       return  repository.getLorbelixAPIManager().getFeaturedPost();
    }

    public Observable<PaginationResult<Post>> getPopularPost() {
        return  repository.getLorbelixAPIManager().getPopularPost();
    }

    /**
     * Cursor paging forward: "after" holds the cursor and size is passed through as a string.
     */
    public Observable<PaginationResult<Post>> popularListPagingNext(String after, String size) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", size);
        return repository.getLorbelixAPIManager().popularPostListPaging(body);
    }

    /**
     * Cursor paging backward through the same endpoint, using "before" instead of "after".
     */
    public Observable<PaginationResult<Post>> popularListPagingBack(String before, String size) {
        Map<String, String> body = new HashMap<>();
        body.put("before", before);
        body.put("size", size);
        return repository.getLorbelixAPIManager().popularPostListPaging(body);
    }

    public Observable<PaginationResult<Post>> postListPagingNext(String next,String size) {
        Map<String, String> body = new HashMap<>();
        body.put("after", next);
        body.put("size", size);
        return repository.getLorbelixAPIManager().postListPaging(body);
    }


    /**
     * Category variant: adds categoryId as a string, for example 7 becomes "7", and restricts
     * results to featured posts.
     */
    public Observable<PaginationResult<Post>> postListPagingNext(String next,String size, int categoryId) {
        Map<String, String> body = new HashMap<>();
        body.put("after", next);
        body.put("size", size);
        body.put("categoryId", Integer.toString(categoryId));
        body.put("featured", "true");
        return repository.getLorbelixAPIManager().postListPaging(body);


    }

    /**
     * Backward paging for the general post list; there is no category or featured filter here.
     */
    public Observable<PaginationResult<Post>> postListPagingBack(String before,String size) {
        Map<String, String> body = new HashMap<>();
        body.put("before", before);
        body.put("size", size);
        return repository.getLorbelixAPIManager().postListPaging(body);
    }

    /**
     * The notification lists below use the same after/size cursor map as the post lists.
     */
    public Observable<PaginationResult<NFollowing>> notificationFollowingNextList(String after,String size) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", size);

        return repository.getLorbelixAPIManager().notificationFollowingNextList(body);
    }

    public Observable<PaginationResult<NMe>> notificationMeNextList(String after, String size) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", size);

        return repository.getLorbelixAPIManager().notificationMeNextList(body);
    }

    public Observable<PaginationResult<NCollaboration>> notificationCollabNextList(String after,String size) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", size);

        return repository.getLorbelixAPIManager().notificationCollabNextList(body);
    }

    public Observable<PaginationResult<Post>> getCollaborators(String id) {
        return repository.getLorbelixAPIManager().collaborators(id);
    }

    public Observable<NotificationMe> getNotificationMe() {
        return repository.getLorbelixAPIManager().getNotificationMe();
    }

    public Observable<NotificationFollowing> getNotificationFollowing() {

        return repository.getLorbelixAPIManager().getNotificationFollowing();
    }

    public Observable<NotificationCollaboration> getNotificationCollaboration() {
        return repository.getLorbelixAPIManager().getNotificationCollaboration();
    }

    public Observable<Empty> dismissCollab(String contentId, String collabProfileId) {
       return repository.getLorbelixAPIManager().dismissCollab(contentId,collabProfileId);
    }

    public Observable<AcceptanceStatus> approveCollab(String contentId, String collabProfileId) {
        return repository.getLorbelixAPIManager().approveCollab(contentId,collabProfileId);

    }

    public Observable<PaginationResult<Post>> getCollaboratedPost(String id) {
       return repository.getLorbelixAPIManager().getCollaboratedPost(id);
    }

    public Observable<PaginationResult<Post>> getPromoted() {
       return repository.getLorbelixAPIManager().getPromoted();
    }

    public Observable<PaginationResult<Post>> getFeed() {
        return repository.getLorbelixAPIManager().getFeed();

    }


    /**
     * Next feed page with a fixed size of "20".
     */
    public Observable<PaginationResult<Post>> feedtListPagingNext(String after) {
        Map<String, String> body = new HashMap<>();
        body.put("after", after);
        body.put("size", "20");
        return repository.getLorbelixAPIManager().feedtListPagingNext(body);
    }
}
