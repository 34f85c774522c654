/*
 * A post header layout that shows the author's name, a round profile picture and a follow button
 * whose look mirrors the follow state kept by SocialContents. Callers hand it a post with load()
 * and then chain setNameTo(), setProfileImage() and setFollowing(), which all read the stored
 * post, so load() must come first. onFinishInflate() binds the child views and click listeners. A
 * follow tap sends a follow or unfollow request through LorbelixHttp and restyles the button
 * through following() or unFollow() when the request ends. onDetachedFromWindow() cancels pending
 * work and clears the post.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.server.LorbelixHttp;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.PostUserProfileActivity;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.SocialContents;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ProfilePostLayout extends RelativeLayout
{
	/**
	 * Hidden as soon as the layout inflates, and its click listener has an empty body.
	 */
	private View button1;
	View follow;
	ImageView imProfile;
	TextView username;
	Post post;
	/**
	 * Holds the one follow or unfollow request in flight; each tap replaces it, so only the latest
	 * request's callbacks can run.
	 */
	CompositeSubscription compositeSubscription;
	Vibrator vibe;

	private CompositeSubscription followSubscription;
	private ProfilePostLayout self;
	/**
	 * Each of these subscriptions is cancelled before being replaced, so a quick reload cannot let
	 * an older update land after a newer one.
	 */
	private CompositeSubscription profileSubscription;
	private CompositeSubscription nameSubscription;


	public ProfilePostLayout(Context context)
	{
		super(context);
	}

	public ProfilePostLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ProfilePostLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}


	private View.OnClickListener onBtn1ClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Picks follow or unfollow from the current state in SocialContents, disables the button while
	 * the request runs, and restyles it from the result.
	 */
	private View.OnClickListener onFollowClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The post is null before load() and after detaching, and without it there is no
			// profile id to send.
			if(post == null) {
				return;
			}
			final String id = post.getProfileID();
			// Dimming to 0.4 and blocking clicks stops repeated taps while the request runs;
			// following() and unFollow() restore alpha 1.0 and clickability.
			v.setClickable(false);
			v.setAlpha((float) 0.4);
			vibe.vibrate(10); // 10 milliseconds

			// Cancelling the earlier request keeps its late callbacks from restyling the button
			// after this tap.
			if(compositeSubscription != null)
				compositeSubscription.unsubscribe();
			compositeSubscription = null;

			compositeSubscription = new CompositeSubscription();

			String body = null;
			if(!SocialContents.instance().isFollowing(id))
			{
				try {
					// For id "42" the body becomes {"follow-user-profile-ids":["42"]}.
					ArrayList<String> followingTempList = new ArrayList<String>(Arrays.asList(id));
					JSONArray followingTempListJson = new JSONArray(followingTempList);
					JSONObject json = new JSONObject();
					json.put("follow-user-profile-ids", followingTempListJson);
					body = json.toString();
					Timber.d("", body);
				} catch(Exception e) {
					Timber.e(e, "");
				}

				// If building the JSON threw, body stays null and no request is sent.
				if(body != null) {
					compositeSubscription.add(
							LorbelixHttp.follow(body)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Action1<String>() {
										@Override
										public void call(String str) {
											// A successful follow is recorded in SocialContents
											// using the server's reply string, while an unfollow
											// records the id instead.
											SocialContents.instance()
													.follow(getContext().getApplicationContext(), str);
											// The layout may have been loaded with another post
											// while the request ran, so the button is restyled
											// only if it still shows the same profile.
											if(post != null && TextUtils.equals(id, post.getProfileID()))
												following();
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Timber.e(throwable, "");
											// The follow failed, so the button goes back to the
											// not-following look.
											if(post != null && TextUtils.equals(id, post.getProfileID()))
												unFollow();
										}
									}));
				}
			} else {  // UNFOLLOW
				try {
					ArrayList<String> followingTempList = new ArrayList<String>(Arrays.asList(id));
					JSONArray followingTempListJson = new JSONArray(followingTempList);
					JSONObject json = new JSONObject();
					// For id "42" the body becomes {"unfollow-user-profile-ids":["42"]}.
					json.put("unfollow-user-profile-ids", followingTempListJson);
					body = json.toString();
					Timber.d("", body);
				} catch(Exception e) {
					Timber.e(e, "");
				}

				if(body != null) {
					compositeSubscription.add(
							LorbelixHttp.unFollow(body)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Action1<String>() {
										@Override
										public void call(String str) {
											SocialContents.instance()
													.unFollow(getContext().getApplicationContext(), id);
											if(post != null && TextUtils.equals(id, post.getProfileID()))
												unFollow();
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Timber.e(throwable, "");
											// The unfollow failed, so the button goes back to the
											// following look.
											if(post != null && TextUtils.equals(id, post.getProfileID()))
												following();
										}
									}));
				}
			}
		}
	};

	@Override
	protected void onFinishInflate() {
		// Layout-editor previews stop here, before any system service or child view is touched.
		if(isInEditMode()) {
			return;
		}

		super.onFinishInflate();
		self = this;

		compositeSubscription = null;

		// Used only for the 10 ms buzz on a follow tap.
		vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

		imProfile = (ImageView) findViewById(R.id.idPostHeaderProfilePicture);
		imProfile.setOnClickListener(onProfileImageViewClicked);

		username = (TextView) findViewById(R.id.idPostHeaderUserName);

		button1 = findViewById(R.id.idPostHeaderButton1);
		button1.setOnClickListener(onBtn1ClickedListener);
		button1.setVisibility(GONE);

		follow = findViewById(R.id.idPostHeaderButton2);
		follow.setOnClickListener(onFollowClickedListener);
		// The same false tag is set again on every call to setFollowing().
		follow.setTag(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		// dispose all rx when detached
		if(compositeSubscription != null)
			compositeSubscription.unsubscribe();
		compositeSubscription = null;

		if(profileSubscription != null)
			profileSubscription.unsubscribe();
		profileSubscription = null;

		if(nameSubscription != null)
			nameSubscription.unsubscribe();
		nameSubscription = null;

		post = null;

		super.onDetachedFromWindow();
	}

	/**
	 * Only stores the post; nothing is drawn until the setters run.
	 */
	public ProfilePostLayout load(final Post p)
	{
		post = p;
		return this;
	}

	/**
	 * Hides the follow button entirely, which is how a follow state already known from the feed is
	 * handled.
	 */
	public ProfilePostLayout setFollowingByFeed() {
		follow.setVisibility(View.GONE);
		return this;
	}

	public ProfilePostLayout setFollowing() {
		updatingFollowing();
		return this;
	}

	/**
	 * Sets the author's name from the post's featured meta, posting the update to the main thread
	 * through Observable.just and observeOn.
	 */
	public ProfilePostLayout setNameTo() {
		if (nameSubscription != null)
			nameSubscription.unsubscribe();

		nameSubscription = new CompositeSubscription();

		nameSubscription.add(Observable.just(post)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Post>() {
				@Override
				public void call(Post post) {
					String name = post.getFeaturedMeta().getUserName();
					username.setText(name);
					username.invalidate();
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Timber.e(throwable, "");
				}
			}));

		return this;
	}

	/**
	 * A non-null bitmap becomes the round placeholder and error image for the remote picture; a
	 * null bitmap falls back to the no-argument overload and its packaged icon.
	 */
	public ProfilePostLayout setProfileImage(final Bitmap defaultBitmap) {
		if(defaultBitmap == null)
		{
			setProfileImage();
		}
		else
		{
			if(profileSubscription != null)
				profileSubscription.unsubscribe();

			profileSubscription = new CompositeSubscription();

			profileSubscription.add(Observable.just(defaultBitmap)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Bitmap>() {
			@Override
			public void call(Bitmap defaultBitmap) {
				final RoundDrawable drawable = new RoundDrawable(defaultBitmap);

				String url = post.getFeaturedMeta().getUserProfileImage();

				// With no image URL, the round default image is shown and nothing is loaded.
				if(url == null || url.length() < 1) {
					imProfile.setImageDrawable(drawable);
					imProfile.invalidate();
					return;
				}

				Picasso.with(getContext())
						.load(url)
						.placeholder(drawable)
						.error(drawable)
						.resize(68, 68) // TODO: static const
						.into(new PIcassoTargetExtended<ImageView>(imProfile) {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
								Drawable drawable = new RoundDrawable(bitmap);

								ImageView iv = get();
								iv.setImageDrawable(drawable);
								iv.invalidate();
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								// Picasso passes the error drawable set above, so the packaged
								// icon is decoded only when that drawable is null.
								Drawable drawable = errorDrawable;
								if (drawable == null) {
									final Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mcuser_profile);
									drawable = new RoundDrawable(b);
								}

								ImageView iv = get();
								iv.setImageDrawable(drawable);
								iv.invalidate();
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {

							}
						});
			}}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Timber.e(throwable, "");
				}
			}));
		}

		return this;
	}

	/**
	 * Does nothing when no post is loaded; otherwise it loads the remote picture with a round copy
	 * of the packaged ic_mcuser_profile icon as placeholder and error image.
	 */
	public ProfilePostLayout setProfileImage()
	{
		if(post != null)
		{
			String url = post.getFeaturedMeta().getUserProfileImage();

			final Bitmap defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_mcuser_profile);
			final Drawable drawable = new RoundDrawable(defaultBitmap);

			// An empty or null URL skips the download and shows the default icon directly.
			if(url != null && url.length() >= 1)
			{
				Picasso.with(getContext())
						.load(url)
						.placeholder(drawable)
						.error(drawable)
						.resize(68, 68) // TODO: static const
						.into(new PIcassoTargetExtended<ImageView>(imProfile) {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
								Drawable drawable = new RoundDrawable(bitmap);

								ImageView iv = get();
								iv.setImageDrawable(drawable);
								iv.invalidate();
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								Drawable drawable = errorDrawable;
								if (drawable == null) {
									final Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mcuser_profile);
									drawable = new RoundDrawable(b);
								}

								ImageView iv = get();
								iv.setImageDrawable(drawable);
								iv.invalidate();
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {

							}
						});
			} else {
				imProfile.setImageDrawable(drawable);
				imProfile.invalidate();
			}
		}
		return this;
	}


	/**
	 * Opens PostUserProfileActivity for the post's author, passing the profile id under the
	 * "profile.id" extra.
	 */
	private View.OnClickListener onProfileImageViewClicked = new View.OnClickListener() {
		@Override public void onClick(View v) {
			Intent intent = new Intent(getContext(), PostUserProfileActivity.class);
			intent.putExtra("profile.id", post.getProfileID());
			getContext().startActivity(intent);
		}
	};

	/**
	 * Draws the following look, with the ic_following icon on a green background, and undoes the
	 * dimming applied by a tap.
	 */
	final void following() {
		String id = post.getProfileID();

		Drawable icFollow = ContextCompat.getDrawable(getContext(), R.drawable.ic_following);
		Drawable btnDrawable = ContextCompat.getDrawable(getContext(), R.color.green);

		((ImageView) follow).setImageDrawable(icFollow);
		follow.setBackground(btnDrawable);
		follow.setAlpha((float) 1.0);
		follow.setClickable(true);
		follow.invalidate();
	}

	/**
	 * Draws the not-following look, with the ic_follow icon on a white shape with a red border,
	 * and undoes the dimming applied by a tap.
	 */
	final void unFollow() {
		String id = post.getProfileID();

		Drawable icFollow = ContextCompat.getDrawable(getContext(), R.drawable.ic_follow);
		Drawable btnDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_red_border);

		((ImageView) follow).setImageDrawable(icFollow);
		follow.setBackground(btnDrawable);
		follow.setAlpha((float) 1.0);
		follow.setClickable(true);
		follow.invalidate();
	}

	/**
	 * Reads the follow state from SocialContents and styles the button like following() or
	 * unFollow(), with the work posted to the main thread through Observable.just.
	 */
	private void updatingFollowing() {
		follow.setTag(false);

		if(followSubscription != null)
			followSubscription.unsubscribe();

		followSubscription = new CompositeSubscription();

		String id = post.getProfileID();

		followSubscription.add(Observable.just(post)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Post>() {
				@Override
				public void call(Post p) {
					// An emitted null post leaves the button as it is.
					if(p == null) {
						return;
					}
					String id = p.getProfileID();

					Drawable icFollow;
					Drawable btnDrawable;

					if(SocialContents.instance().isFollowing(id))
					{
						icFollow = ContextCompat.getDrawable(getContext(), R.drawable.ic_following);
						btnDrawable = ContextCompat.getDrawable(getContext(), R.color.green);
					} else {
						icFollow = ContextCompat.getDrawable(getContext(), R.drawable.ic_follow);
						btnDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_rectangle_white_red_border);
					}

					((ImageView) follow).setImageDrawable(icFollow);
					follow.setBackground(btnDrawable);
					follow.setAlpha((float) 1.0);
					follow.setClickable(true);
					follow.invalidate();
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// Errors here are logged at info level only, and the button keeps its previous
					// look.
					Timber.i(throwable, "");
				}
			}));
	}
}
