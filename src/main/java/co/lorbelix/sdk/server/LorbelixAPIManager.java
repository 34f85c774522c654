/*
 * Builds each call to the LorbelixAPI service around a vendor media type string from createType,
 * and adds fixed page sizes, config caching, error mapping and upload sequencing on top. Most
 * methods forward straight to service and return its Observable unchanged, some after putting a
 * SIZE entry into a query map. config() serves a cached Config when one is present and fetches and
 * stores it otherwise; filter relies on it to add the app id when the builder asks for current-app
 * filtering. A video upload first posts metadata, then runs the thumbnail, video and optional
 * appdata uploads in order, with each stage reporting to its own Progress slice gathered into an
 * UploadTask.
 */
package co.lorbelix.sdk.server;

import co.lorbelix.sdk.core.Cache;
import co.lorbelix.sdk.core.DataMapper;
import co.lorbelix.sdk.core.Empty;
import co.lorbelix.sdk.core.Progress;
import co.lorbelix.sdk.core.UploadTask;
import co.lorbelix.sdk.exceptions.UserAlreadyRegistered;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.VideoContent;
import co.lorbelix.sdk.server.models.AuthenticationCredentials;
import co.lorbelix.sdk.server.models.Config;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.PostPatch;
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
import co.lorbelix.sdk.server.models.upload.AppDataUpload;
import co.lorbelix.sdk.server.models.upload.ContentResult;
import co.lorbelix.sdk.util.FilterBuilder;

import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Wraps LorbelixAPI calls, attaching the vendor media type each endpoint needs. It also caches the
 * config and sequences multi-part video uploads with combined progress.
 */
public class LorbelixAPIManager {

	/**
	 * Every network call in this class goes through this service except the byte uploads; it is
	 * package-private, so the same package can reach it directly.
	 */
	final LorbelixAPI service;
	/**
	 * Performs the file transfers (profile picture, thumbnail, video, appdata), each reporting to
	 * the Progress it is given.
	 */
	private final UploadAPIManager uploadAPIManager;
	/**
	 * Converts raw upload responses into model types through flatMap(mapper.map(SomeClass.class)).
	 */
	private final DataMapper mapper;
	/**
	 * Used here only to hold the Config under CONFIG_CACHE_KEY.
	 */
	final Cache cache;

	public LorbelixAPIManager(LorbelixAPI service, UploadAPIManager uploadAPIManager, DataMapper mapper, Cache cache) {
		this.service = service;
		this.uploadAPIManager = uploadAPIManager;
		this.mapper = mapper;
		this.cache = cache;
	}

	/**
	 * For example, createType("posts") gives "application/vnd.playground.posts+json; version=1.0;
	 * charset=UTF-8". Calls that send a body pass two of these, one for the body and one for the
	 * response.
	 */
	protected String createType(String postfix) {
		return "application/vnd.playground." + postfix + "+json; version=1.0; charset=UTF-8";
	}

	// region Feed & Filter

	public Observable<PaginationResult<Post>> getFeed() {
		return service.getFeed(createType("posts"));
	}

	/**
	 * The params map is passed through as given, so the caller must supply whatever paging keys
	 * the next page needs.
	 */
	public Observable<PaginationResult<Post>> feedtListPagingNext(Map<String, String> params) {
		return service.feedtListPagingNext(params, createType("posts"));
	}

	/**
	 * Same call and arguments as getHashTagPagingNext, so the two return the same request.
	 */
	public Observable<PaginationResult<Post>> getHashTag(Map<String, String> params) {
		return service.filter(params, createType("posts"));
	}

	public Observable<PaginationResult<Post>> getHashTagPagingNext(Map<String, String> params) {
		return service.filter(params, createType("posts"));
	}

	/**
	 * Uses the same listPaging endpoint as postListPaging and differs only in the popular-posts
	 * media type.
	 */
	public Observable<PaginationResult<Post>> popularPostListPaging(Map<String, String> params) {
		return service.listPaging(params, createType("popular-posts"));
	}

	public Observable<PaginationResult<Post>> postListPaging(Map<String, String> params) {
		return service.listPaging(params, createType("posts"));
	}

	public Observable<PaginationResult<Post>> getFeaturedPost() {
		return service.getFeaturedPost(createType("posts"));
	}

	/**
	 * The first page of popular posts is fixed at 20 items.
	 */
	public Observable<PaginationResult<Post>> getPopularPost() {
		Map<String, String> pa = new HashMap<>();
		pa.put(LorbelixAPIManager.SIZE, "20");

		return service.getPopularPost(pa, createType("popular-posts"));
	}

	public Observable<TagResult> getHashtagTrending() {
		Map<String, String> pa = new HashMap<>();
		// Only the top 5 trending hashtags are requested.
		pa.put(SIZE, "5");
		return service.getHashtagTrending(pa, createType("trending-hashtags"));
	}

	public Observable<Post> getVideoDescription(String videodescriptionId) {
		return service.getVideoDescription(videodescriptionId, createType("video-description"));
	}

	/**
	 * Query parameter keys for paging maps; within this class only SIZE is written.
	 */
	public static final String SIZE = "size";
	public static final String AFTER = "after";
	public static final String BEFORE = "before";

	/**
	 * Retrieve a list of categories Category[Post[Profile, Media]]
	 */
	public Observable<PaginationResult<Category>> categories() {
		return service.getCategories(createType("categories"));
	}

	private static final String CONFIG_CACHE_KEY = "co.lorbelix.config";


	public Observable<Config> config() {
		// 24 * 60 * 60 = 86400, the 24 hours of the existing note; a null result means no usable
		// cached Config.
		Config config = cache.get(CONFIG_CACHE_KEY, Config.class, 24 * 60 * 60); //<-- Cache for 24h
		// On a cache miss the Config is stored as the network emits it. The store happens only
		// once the Observable is subscribed, and an error leaves the cache empty, so the next call
		// asks the network again.
		return config != null ? Observable.just(config) : service.getConfig(createType("config")).doOnNext(new Action1<Config>() {
			@Override
			public void call(Config config) {
				cache.cache(CONFIG_CACHE_KEY, config);
			}
		});
	}

	/**
	 * Gets posts filtering with the builder.
	 * <p/>
	 * If the posts will be filtered automatically "for this app" (see {@link FilterBuilder#filterForCurrentApp()} a
	 * call to {@link #config()} will be made to determine the AppId before filtering.
	 *
	 * @param builder used to build the filter params.
	 * @return a paginated list for posts.
	 */
	public Observable<PaginationResult<Post>> filter(final FilterBuilder builder) {
		// Current-app filtering delays the filter request until config() yields an app id; any
		// config error reaches the subscriber in place of posts.
		if (builder.shouldFilterForCurrentApp()) {
			return config().flatMap(new Func1<Config, Observable<PaginationResult<Post>>>() {
				@Override
				public Observable<PaginationResult<Post>> call(Config config) {
					Map<String, String> map = builder.setAppId(config.getAppId()).build();
					// SIZE is put after build, so it overrides any size entry the builder
					// produced; every page from this overload has 20 items.
					map.put(SIZE, "20");
					return service.filter(map, createType("posts"));
				}
			});
		} else {
			Map<String, String> map = builder.build();
			map.put(SIZE, "20");
			return service.filter(map, createType("posts"));
		}
	}

	/**
	 * Works like filter(builder), except the caller's limit string (for example "50") is used as
	 * SIZE in place of 20.
	 */
	public Observable<PaginationResult<Post>> filter(final String limit, final FilterBuilder builder) {
		if (builder.shouldFilterForCurrentApp()) {
			return config().flatMap(new Func1<Config, Observable<PaginationResult<Post>>>() {
				@Override
				public Observable<PaginationResult<Post>> call(Config config) {
					Map<String, String> map = builder.setAppId(config.getAppId()).build();
					map.put(SIZE, limit);
					return service.filter(map, createType("posts"));
				}
			});
		} else {
			Map<String, String> map = builder.build();
			map.put(SIZE, limit);
			return service.filter(map, createType("posts"));
		}
	}

	// endregion

	// region Social

	public Observable<PaginationResult<Post>> collaborators(String profileID) {

		// Collaborated posts are requested 15 at a time, while getCollaboratedPost uses the same
		// media type and sends no size.
		Map<String, String> map = new HashMap<>();
		map.put(SIZE, "15");

		return service.collaborators(map, profileID, createType("collaborated-posts"));

	}

	public Observable<NotificationMe> getNotificationMe() {
		Map<String, String> map = new HashMap<>();
		// Page size 15, the same as getNotificationFollowing; getNotificationCollaboration sends
		// no size.
		map.put(SIZE, "15");

		return service.getNotificationMe(map, createType("notifications-me"));
	}

	public Observable<NotificationFollowing> getNotificationFollowing() {
		Map<String, String> map = new HashMap<>();
		map.put(SIZE, "15");
		return service.getNotificationFollowing(map, createType("notifications-following"));
	}


	public Observable<NotificationCollaboration> getNotificationCollaboration() {
		return service.getNotificationCollaboration(createType("notifications-me-collaborations"));
	}

	/**
	 * These next-page calls pass the caller's params unchanged and return paginated items, not the
	 * notification wrapper types returned by the first-page calls.
	 */
	public Observable<PaginationResult<NFollowing>> notificationFollowingNextList(Map<String, String> params) {
		return service.notificationFollowingNextList(params, createType("notifications-following"));
	}


	public Observable<PaginationResult<NMe>> notificationMeNextList(Map<String, String> params) {
		return service.notificationMeNextList(params, createType("notifications-me"));
	}

	public Observable<PaginationResult<NCollaboration>> notificationCollabNextList(Map<String, String> params) {
		return service.notificationCollabNextList(params, createType("notifications-me-collaborations"));
	}


	public Observable<PaginationResult<Post>> getUserLikes(String viewerId) {
		return service.getUserLikes(viewerId, createType("likes"));
	}


	public Observable<LikeResultPost> getPostLikes(String postID) {
		return service.getPostLikes(postID, createType("likes"));
	}

	public Observable<LikeCount> postToLike(String postID) {
		return service.postToLike("", postID, createType("likes"));
	}

	public Observable<LikeCount> postToUnLike(String postID) {
		// Unlike uses the likes-count media type, while postToLike uses likes.
		return service.postToUnLike(postID, createType("likes-count"));
	}


	public Observable<Empty> follow(final String profileID) {

		// ignoreElements drops the response body, so subscribers get only completion or an error.
		return service.follow(profileID, createType("follow-profile-ids"))
			.ignoreElements();
	}

	public Observable<Empty> unFollow(final String profileID) {

		return service.unFollow(profileID, createType("unfollow-profile-ids"))
			.ignoreElements();

	}

	public Observable<FollowResult> following(String profileID) {
		Map<String, String> map = new HashMap<>();
		// Following and followers are both requested 10 at a time.
		map.put(SIZE, "10");

		return service.following(map, profileID, createType("following"));
	}

	public Observable<FollowResult> followers(String profileID) {

		Map<String, String> map = new HashMap<>();
		map.put(SIZE, "10");

		return service.followers(map, profileID, createType("followers"));
	}

	// endregion

	// region Authentication

	public Observable<Login> login(String email, String password) {
		AuthenticationCredentials credentials = new AuthenticationCredentials(email, password);
		// The credentials are sent as user-credentials, and the result is expected as
		// authenticated-profile.
		return service.signIn(credentials, createType("user-credentials"), createType("authenticated-profile"));
	}

	public Observable<Login> signUp(String email, String password) {
		AuthenticationCredentials credentials = new AuthenticationCredentials(email, password);
		// Only sign-up maps errors; login passes every failure through unchanged.
		return service.signUp(credentials, createType("user-credentials"), createType("authenticated-profile")).onErrorResumeNext(this.<Login>handleError());
	}

	/**
	 * Only a RetrofitError with an HTTP response of status 409 becomes UserAlreadyRegistered.
	 * Errors with no response, such as network failures, and all other statuses are re-emitted as
	 * they came.
	 */
	private <T> Func1<Throwable, Observable<? extends T>> handleError() {
		return new Func1<Throwable, Observable<? extends T>>() {
			@Override
			public Observable<? extends T> call(Throwable throwable) {
				if (throwable instanceof RetrofitError) {
					Response response = ((RetrofitError) throwable).getResponse();
					if (response != null && response.getStatus() == 409) {
						return Observable.error(new UserAlreadyRegistered());
					}
				}

				return Observable.error(throwable);
			}
		};
	}

	public Observable<Profile> getPostProfile(String profileID) {
		// Logs the username at debug level for each emitted profile; the profile itself passes
		// through unchanged.
		return service.getPostProfile(profileID, createType("profile")).doOnNext(new Action1<Profile>() {
			@Override
			public void call(Profile s) {
				Timber.d(s.getUsername(), "");
			}
		});
	}

	public Observable<Profile> getUpdatedProfile(String profileID) {
		return service.getUpdatedProfile(profileID, createType("profile"));
	}

	/**
	 * Same request as patchUser; both send the given UserPatch as profile-update and expect a
	 * profile back.
	 */
	public Observable<Profile> patch(String profileId, UserPatch patch) {
		return service.patchUserProfile(profileId, patch, createType("profile-update"), createType("profile"));
	}


	public Observable<Empty> deletePost(String postId) {
		return service.deletePost(postId).ignoreElements();
	}


	public Observable<Profile> patchUser(String profileId, UserPatch userPatch) {
		return service.patchUserProfile(profileId, userPatch, createType("profile-update"), createType("profile"));
	}

	public Observable<Profile> setAboutMe(String profileID, String aboutMe) {
		// Only the bio is set on this patch; changeUsername and patchGcmToken likewise each set a
		// single field.
		UserPatch user = new UserPatch();
		user.setBio(aboutMe);
		return service.patchUserProfile(profileID, user, createType("profile-update"), createType("profile"));
	}


	public Observable<Profile> patchGcmToken(String profileId, String token) {
		UserPatch patch = new UserPatch();
		// The token is written through setSnsEndpoint.
		patch.setSnsEndpoint(token);
		return service.patchUserProfile(profileId, patch, createType("profile-update"), createType("profile"));
	}


	public Observable<Post> setPostToPublicOrPrivate(String postID, boolean status) {
		PostPatch patch = new PostPatch();
		// The status flag is written through setFeatred and sent as a video-description update.
		patch.setFeatred(status);
		return service.patchPost(postID, patch, createType("video-description-update"), createType("video-description"));
	}

	public Observable<Profile> changeUsername(String profileId, String username) {
		UserPatch patch = new UserPatch();
		patch.setUsername(username);
		return service.patchUserProfile(profileId, patch, createType("profile-update"), createType("profile"));
	}

	// endregion

	// region Email/Pass

	public Observable<Token> forgotPassword(String email) {
		// Only the email is sent, with a null password, and a reset token is expected back.
		return service.forgotPassword(new AuthenticationCredentials(email, null), createType("user-id"), createType("reset-token"));
	}

	// endregion


	// region Helper

	public Observable<PaginationResult<Post>> allPublicPostsForUser(String profileID) {
		// These helpers all go through filter(builder), so each returns 20 items; only the
		// current-app variant first calls config().
		return this.filter(new FilterBuilder().setProfileID(profileID).showOnlyPublicPosts());
	}

	public Observable<PaginationResult<Post>> allPostsForLoggedInUser(String profileID) {
		return this.filter(new FilterBuilder().setProfileID(profileID).showAllPosts());
	}

	public Observable<PaginationResult<Post>> allPostsForLoggedInUserForCurrentApp(String profileID) {
		return this.filter(new FilterBuilder().setProfileID(profileID).showAllPosts().filterForCurrentApp());
	}

	// endregion

	// region AddOn
	public Observable<Empty> dismissCollab(String postID, String profileID) {
		// Declining returns no data, only completion or error, while approving returns an
		// AcceptanceStatus.
		return service.dismissCollab(postID, profileID, createType("collaborators-decline")).ignoreElements();
	}

	public Observable<AcceptanceStatus> approveCollab(String postID, String profileID) {
		return service.approveCollab("", postID, profileID, createType("collaborators-approve"));
	}
	// endregion


	// region Uploads

	/**
	 * Upload a profile picture for a {@link Profile}.
	 *
	 * @param profile     profile.
	 * @param data        picture data to be uploaded.
	 * @param contentType picture content type, must be supported by lorbelix api (=; see {@link Content.ContentType})
	 * @return The updated profile.
	 */
	public UploadTask<Profile> uploadProfilePicture(Profile profile, File data, MediaType contentType) {
		// One Progress covers the whole picture upload, so the UploadTask gets a single-element
		// list.
		Progress progress = Progress.only();
		// The raw upload response is mapped to the updated Profile.
		Observable<Profile> profileObservable = uploadAPIManager.uploadProfilePicture(profile, data, contentType, progress).flatMap(mapper.map(Profile.class));
		return UploadTask.task(profileObservable, Collections.singletonList(progress));
	}

	// endregion

	public Observable<PaginationResult<Post>> getCollaboratedPost(String profileID) {

		return service.getCollaboratedPost(profileID, createType("collaborated-posts"));
	}

	public Observable<PaginationResult<Post>> getPromoted() {
		return service.getPromoted(createType("posts"));
	}

	// region Lorbelix Ads Helper

	static class Upload {
		Progress thumbnailProgress;
		Progress videoProgress;
		Progress appdataProgress;

		public Upload(Progress thumbnailProgress, Progress videoProgress, Progress appdataProgress) {
			this.thumbnailProgress = thumbnailProgress;
			this.videoProgress = videoProgress;
			this.appdataProgress = appdataProgress;
		}

		public static Upload from(VideoContent content) {

			Progress appdataProgress;
			Progress videoProgress;
			Progress thumbnailProgress;

			// Without appdata, the slices are 0.0 to 0.1 and 0.1 to 1.0. With appdata they are 0.0
			// to 0.1, 0.1 to 0.8 and 0.8 to 1.0, widths 0.1 + 0.7 + 0.2 = 1.0. Either way they are
			// contiguous and span the full range.
			if (content.getAppdataContent() == null) {
				// no appdata upload
				thumbnailProgress = Progress.start(0.0, 0.1);  // exposes 10%
				videoProgress = Progress.start(0.1, 1.0); // exposes 90%
				appdataProgress = null;
			} else {
				thumbnailProgress = Progress.start(0.0, 0.1);  // exposes 10%
				videoProgress = Progress.start(0.1, 0.8); // exposes 70%
				appdataProgress = Progress.start(0.8, 1.0); // exposes 20%
			}

			return new Upload(thumbnailProgress, videoProgress, appdataProgress);
		}

		/**
		 * appdataProgress is null exactly when the content had no appdata content, so it also
		 * serves as the flag for the appdata stage.
		 */
		public boolean shouldUploadAppdata() {
			return appdataProgress != null;
		}

		/**
		 * The list order matches the order in which uploadVideo runs the stages; the null appdata
		 * slice is left out.
		 */
		public List<Progress> progressList() {
			return shouldUploadAppdata() ? Arrays.asList(thumbnailProgress, videoProgress, appdataProgress) :
					Arrays.asList(thumbnailProgress, videoProgress);
		}
	}


	/**
	 * Runs after the appdata file is uploaded. It writes the file's download URL and the appdata
	 * content type into the content's app data JSON, then patches the post with that JSON as a
	 * string.
	 */
	private Func1<AppDataUpload, Observable<Empty>> updateAppdata(final VideoContent content, final ContentResult post) {
		return new Func1<AppDataUpload, Observable<Empty>>() {
			@Override
			public Observable<Empty> call(AppDataUpload upload) {

				try {
					JSONObject appData = content.getAppData();

					JSONObject definition = new JSONObject();
					definition.put("MCAppdataDownloadUrlKey", upload.getAppdata().getDownloadUrl());
					definition.put("MCAppdataContentTypeKey", content.getAppdataContent().getContentType());

					// Any earlier value under this key is replaced by a one-element array holding
					// the single definition.
					appData.put("MCAppdataDownloadUrlsKey", new JSONArray(Collections.singletonList(definition)));

					PostPatch postPatch = new PostPatch();
					postPatch.setAppData(appData.toString());
					// The patch response is dropped and the stream is retyped to Empty, so it
					// emits nothing and fits the Empty upload chain.
					return service.patchPost(post.getVideoID(), postPatch, createType("video-description-update"),
									  createType("video-description"))
								   .ignoreElements()
								   .cast(Empty.class);
				} catch (JSONException e) {
					// A JSON failure becomes an error emission instead of a thrown exception, so
					// it ends the upload chain like any other failure.
					return Observable.error(e);
				}
			}
		};
	}


	/**
	 * concatWith runs the stages one after another: thumbnail, then video, then optional appdata.
	 * Each stage subscribes only after the previous one completes, and the first error stops the
	 * rest.
	 */
	final Observable<ContentResult> uploadVideo(VideoContent content, final ContentResult post, Upload upload) {
	
		Observable<Empty> uploadJobs = Observable.<Empty>empty()
												 .concatWith(uploadAPIManager.uploadThumbnail(content, post, upload.thumbnailProgress))
												 .concatWith(uploadAPIManager.uploadVideo(content, post, upload.videoProgress));

		if (upload.shouldUploadAppdata()) {
			// The appdata stage uploads the file, maps the response to AppDataUpload, then patches
			// the post with its download URL.
			uploadJobs = uploadJobs.concatWith(uploadAPIManager.uploadAppdata(content, post, upload.appdataProgress)
															   .flatMap(mapper.map(AppDataUpload.class))
															   .flatMap(updateAppdata(content, post)));
		}

		// All stage output is discarded; only after every stage completes is the post emitted
		// once, so a subscriber gets exactly one ContentResult, or an error.
		return uploadJobs.ignoreElements()
						 .cast(ContentResult.class)
						 .concatWith(Observable.just(post));
	}


	/**
	 * Posts the metadata first to obtain the ContentResult that every upload stage needs, then
	 * runs the stages for that post.
	 */
	public UploadTask<ContentResult> uploadVideo(final Profile profile, Content content) {

		if (content instanceof VideoContent) {

			final VideoContent con = (VideoContent) content;

			// Created once, before the chain, so the Progress objects in the UploadTask are the
			// same ones the uploads update.
			final Upload upload = Upload.from(con);

			final Observable<ContentResult> uploadJob = service
					  .postMediaMetadata(profile.getProfileID(), content.toPost(profile),
								 createType("video-description-update"), createType("video"))
					  .flatMap(new Func1<ContentResult, Observable<ContentResult>>() {
						  @Override
						  public Observable<ContentResult> call(ContentResult post) {
							  return uploadVideo(con, post, upload);
						  }
					  });

			return UploadTask.task(uploadJob, upload.progressList());

		} else {
			// Only VideoContent is handled; any other Content yields a task that fails with
			// UnsupportedOperationException, and no request is made.
			return UploadTask.error(new UnsupportedOperationException());
		}
	}

	// endregion
}
