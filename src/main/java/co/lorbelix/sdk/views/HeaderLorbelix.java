/*
 * Builds a header with a horizontal row of banner cards and a row of trending hashtags, and hands
 * clicks on either to outside code through two detached emitter views. onFinishInflate finds the
 * row containers and creates the emitters, so it must run before loadChannelHeader or
 * loadTrendingHeader. A click copies the item's tag, a card title or a hashtag string, onto
 * bannerEmitter or trendingEmitter and calls performClick, so callers set a listener on the
 * emitter and read its tag. Both load methods fetch data off the main thread and update views on
 * it, and onDetachedFromWindow cancels those subscriptions.
 */
package co.lorbelix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.banner.Banner;
import co.lorbelix.sdk.server.models.banner.Banners;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.server.models.postsmodel.Tag;
import co.lorbelix.sdk.server.models.postsmodel.TagResult;
import co.lorbelix.sdk.util.Downloader;
import co.lorbelix.sdk.util.RunnableExtended;
import co.lorbelix.sdk.util.UtilPicasso;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HeaderLorbelix extends LinearLayout {

    // region CONSTANTS
    public final static String FEATURED_COLLABORATORS = "Featured Collaborators";
    public final static String FEATURED_POSTS = "Featured Posts";
    public final static String CHANNELS = "Channels";
    public final static String DISCOVER_APPS_ON_LORBELIX = "Discover Apps on Samplehub";
    public final static String FEATURED_PROFILE = "Featured Profile";
    public final static String PROMOTION = "Promotion";
    // endregion
    // region VARS
    LayoutInflater inflater;
    /**
     * Flashes the tapped item to 30% alpha and fades it back over 500 ms, then forwards the item's
     * hashtag string through trendingEmitter. Before onFinishInflate the emitter is null and taps
     * do nothing.
     */
    View.OnClickListener hashItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (trendingEmitter != null) {
                v.setAlpha(.3f);
                v.animate().alpha(1).setDuration(500).start();
                trendingEmitter.setTag(v.getTag());
                trendingEmitter.performClick();
            }
        }
    };
    private HeaderLorbelix self;
    private CompositeSubscription compositeSubscription;
    /**
     * Holds only the latest promotion download, so onDetachedFromWindow can cancel it.
     */
    private Subscription bannerSubscription;
    /**
     * Same flash and forwarding as the trending listener, but it carries a card title to
     * bannerEmitter.
     */
    private OnClickListener bannerItemOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bannerEmitter != null) {
                v.setAlpha(.3f);
                v.animate().alpha(1).setDuration(500).start();
                bannerEmitter.setTag(v.getTag());
                bannerEmitter.performClick();
            }
        }
    };
    // endregion
    // region VIEWS
    public View trendingEmitter;
    public View bannerEmitter;
    public ViewGroup trendings;
    public ViewGroup banners;
    // endregion
    private BouncyHorizontalScrollView bannerHBSV;

    // region CONSTRUCTOR
    public HeaderLorbelix(Context context) {
        super(context);
    }

    public HeaderLorbelix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLorbelix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPause() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops pending callbacks from adding or changing child views after the
        // header leaves the window; setting null lets loadTrendingHeader start fresh.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        compositeSubscription = null;
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
            bannerSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        self = this;
        // In layout preview the fields stay null: loadChannelHeader then does nothing and the
        // click listeners ignore taps.
        if (!isInEditMode()) {
            super.onFinishInflate();
            compositeSubscription = null;
            // Kept for loadTrendingHeader, which inflates each trending item with it.
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The emitters are built on the application context and are never attached to a
            // window.
            bannerEmitter = new View(getContext().getApplicationContext());
            trendingEmitter = new View(getContext().getApplicationContext());
            // These lookups need the header's layout to contain these ids; a null banners is what
            // makes loadChannelHeader skip its work.
            banners = (ViewGroup) findViewById(R.id.idBannerList);
            bannerHBSV = (BouncyHorizontalScrollView) findViewById(R.id.idBannerBHSV);
            trendings = (ViewGroup) findViewById(R.id.idTrendingList);
            trendings.setVisibility(View.VISIBLE);
        }
    }

    // endregion
    // region SETTERS
    public HeaderLorbelix loadChannelHeader() {
        // Each call appends a fresh promotion card and channels card after any existing ones;
        // nothing is cleared first.
        if (banners != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The promotion card comes first, so on the first call it sits at index 0 of banners.
            // The download callback removes this card by reference when it is not shown.
            List<Holder> holders = Arrays.asList(
                    new Holder(PROMOTION, "",
                            R.drawable.shape_rectangle_white),
                    new Holder(CHANNELS,
                            getResources().getString(R.string.press_for_more_acapella),
                            R.drawable.ic_bc_channels));

            // Screen size comes from the Activity's default display, so the header's context must
            // be an Activity or the cast throws.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            final int width = displayMetrics.widthPixels;
            // Card size is in raw pixels: full screen width, 290 tall when the screen is over 1280
            // pixels high and 190 otherwise, so a 1080x1920 screen gives 1080x290 cards.
            final int height = (displayMetrics.heightPixels > 1280) ? 290 : 190; // OJO NO TOCAR


            for (Holder holder : holders) {
                // Inflated with no parent, so the root's XML layout params are lost; explicit
                // LinearLayout params are set right after adding.
                final View view = inflater.inflate(R.layout.header_featured_item, null);
                banners.addView(view);
                view.setLayoutParams(new LinearLayout.LayoutParams(width, height));

                TextView txt1 = (TextView) view.findViewById(R.id.idHCITitle);
                if (txt1 != null)
                    txt1.setText(holder.txt1);

                TextView txt2 = (TextView) view.findViewById(R.id.idHCITitle2);
                if (txt2 != null) {
                    txt2.setVisibility(View.GONE);
                    // The subtitle shows only when non-empty: the promotion holder's empty string
                    // keeps it hidden, and the channels holder shows its string resource.
                    if (holder.txt2.length() > 0) {
                        txt2.setText(holder.txt2);
                        txt2.setVisibility(View.VISIBLE);
                    }
                }

                // The background drawable comes from the holder's resource id; a null result
                // leaves the layout's own background.
                View background = view.findViewById(R.id.idHCIBackaground);
                Drawable drawable = ContextCompat.getDrawable(getContext(), holder.resImageId);
                if (drawable != null)
                    background.setBackground(drawable);

                if (holder.txt1.contentEquals(FEATURED_PROFILE)) {
                    // setting profile.
                    ((Activity) getContext()).runOnUiThread(new RunnableExtended<View>(view) {
                        @Override
                        public void run(View view) {
                            Profile profile = LorbelixSDK.session().getProfile();
                            String imageProfile = profile.getProfileImageUrl();
                            ImageView idImage = (ImageView) view.findViewById(R.id.idHCIImage);
                            idImage.setVisibility(View.VISIBLE);
                            if (idImage != null)
                                UtilPicasso.into(getContext(), imageProfile, "64x64", idImage, R.drawable.ic_mcuser_profile);

                            TextView txt2 = (TextView) view.findViewById(R.id.idHCITitle2);
                            if (txt2 != null) {
                                txt2.setText(profile.getUsername());
                                txt2.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (holder.txt1.contentEquals(PROMOTION)) { // Promotion
                    // The promotion card starts as a bare background; its text and image appear
                    // only if the banner feed supplies a promoted image.
                    view.findViewById(R.id.idTextContainer).setVisibility(View.GONE);
                    view.findViewById(R.id.idHCIImage).setVisibility(View.GONE);

                    ((Activity) getContext()).runOnUiThread(new RunnableExtended<Holder>(holder) {
                        @Override
                        public void run(final Holder holder) {
                            // The feed URL base comes from a system property with a built-in
                            // fallback. The bytes are fetched on the IO scheduler and handled on
                            // the main thread, and the subscription is kept so
                            // onDetachedFromWindow can cancel it.
                            bannerSubscription = Downloader.downLoad(System.getProperty("host.content.example", "http://content.example") + "/banners/feed.json")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<byte[]>() {
                                        @Override
                                        public void call(byte[] bytes) {
                                            // Decoded with the platform default charset, which is
                                            // UTF-8 on Android, then parsed by Gson into Banners.
                                            String json = new String(bytes);
                                            JsonParser parser = new JsonParser();
                                            JsonElement jsonTree = parser.parse(json);

                                            Gson gson = new Gson();
                                            Banners bannerData = gson.fromJson(jsonTree, Banners.class);
                                            boolean showBanner = false;

                                            // Only "promotedPosts" entries are used, and each one
                                            // with an image rewrites the same card, so the last
                                            // one wins. An entry with an empty image URL hides the
                                            // card and removes it.
                                            for (Banner banner : bannerData.getData()) {
                                                String stype = banner.getType();
                                                if (stype != null && stype.contentEquals("promotedPosts")) {
                                                    String sBannerImageURL = banner.getIphoneImageUrl();
                                                    if (sBannerImageURL != null && sBannerImageURL.length() >= 1) {
                                                        ImageView ivBackground
                                                                = (ImageView) view.findViewById(R.id.idHCIBackaground).findViewById(R.id.idHCIBackaground);

                                                        // The image is scaled to the card's pixel size, with
                                                        // a grey placeholder while it loads.
                                                        Picasso.with(getContext())
                                                                .load(banner.getIphoneImageUrl())
                                                                .resize(width, height)
                                                                .placeholder(R.drawable.shape_rectangle_grey)
                                                                .into(ivBackground);

                                                        View viewTextContainer = view.findViewById(R.id.idTextContainer);
                                                        // The text container was hidden earlier; it is made
                                                        // visible at zero alpha and faded in over 500 ms
                                                        // below.
                                                        viewTextContainer.setAlpha(0);
                                                        viewTextContainer.setVisibility(View.VISIBLE);

                                                        TextView txt1 = (TextView) viewTextContainer.findViewById(R.id.idHCITitle);
                                                        // A banner with no title shows "Featured Banner";
                                                        // the subtitle is set as given.
                                                        txt1.setText(banner.getTitle() != null ? banner.getTitle() : "Featured Banner");

                                                        TextView txt2 = (TextView) viewTextContainer.findViewById(R.id.idHCITitle2);
                                                        txt2.setVisibility(View.VISIBLE);
                                                        txt2.setText(banner.getSubtitle());

                                                        viewTextContainer.animate().alpha(1).setDuration(500).start();
                                                        showBanner = true;
                                                    } else {
                                                        view.setVisibility(View.GONE);
                                                        banners.removeView(view);
                                                    }
                                                }
                                            }

                                            // If no promoted banner had an image, the promotion
                                            // card is removed.
                                            if (!showBanner) {
                                                banners.removeView(view);
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // Failures are only logged; the promotion card then
                                            // stays in the row with its text and image hidden.
                                            Timber.e(throwable, "");
                                        }
                                    });
                        }
                    });
                }
                // The title becomes the tag that bannerItemOnClickListener passes to
                // bannerEmitter, so a tap on the channels card delivers "Channels".
                view.setTag(holder.txt1);
                view.setOnClickListener(bannerItemOnClickListener);
            }
            banners.invalidate();
        }
        return this;
    }

    public HeaderLorbelix loadTrendingHeader() {
        // Any earlier trending fetch is cancelled so only one can add views at a time, but items
        // already added stay and new results are appended.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }

        compositeSubscription = new CompositeSubscription();
        // The trending request comes from the session, is subscribed on the IO scheduler and
        // delivered on the main thread, and is held so onDetachedFromWindow or the next call can
        // cancel it.
        compositeSubscription.add(
                LorbelixSDK.session().getHashtagTrending()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<TagResult>() {
                            @Override
                            public void call(TagResult tagResult) {
                                // Each tag gets one item whose thumbnail comes from the tag's
                                // first post; the bare tag string is the click tag while the label
                                // shows it with a leading #, so "music" appears as "#music".
                                for (Tag tag : tagResult.getData()) {
                                    View view = inflater.inflate(R.layout.header_trending_item, null);
                                    view.setOnClickListener(hashItemOnClickListener);

                                    Post post = tag.getPosts().get(0);
                                    final ImageView iv = (ImageView) view.findViewById(R.id.idHTIImage);
                                    // The image and label are set only when the first post is
                                    // non-null; otherwise the item is still added with its layout
                                    // defaults.
                                    if (post != null && iv != null) {
                                        UtilPicasso.into(getContext(), post.getThumbnailUrl(),
                                                "128x128", iv, R.drawable.shape_rectangle_grey);
                                    }
                                    TextView tv = (TextView) view.findViewById(R.id.idHTIText);
                                    if (post != null && tv != null)
                                        tv.setText("#" + tag.getTag());
                                    view.setTag(tag.getTag());
                                    trendings.addView(view);
                                }
                                trendings.invalidate();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; rows already loaded are left in place.
                                Timber.e(throwable, "");
                            }
                        })
        );
        return this;
    }

    /**
     * Describes one channel card: txt1 is its title and click tag, txt2 its optional subtitle
     * (empty hides it), and resImageId its background drawable.
     */
    class Holder {

        String txt1;
        String txt2;
        int resImageId;

        public Holder(String txt1, String txt2, int resImageId) {
            this.txt1 = txt1;
            this.txt2 = txt2;
            this.resImageId = resImageId;
        }
    }
}
