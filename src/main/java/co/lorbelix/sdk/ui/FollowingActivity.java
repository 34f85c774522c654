/*
 * Shows the accounts a profile follows as a list of rounded avatars with usernames, and opens a
 * profile screen when a row is tapped. onCreate reads the profile id and the title from the
 * launching intent. Each onResume starts a fresh following request for that id on the io
 * scheduler, and its main-thread callback builds a new MyAdapter from the returned page and stores
 * that page's after cursor in nextPaging. onPause unsubscribes the subscription that onResume
 * stored, so a response arriving after the pause is not delivered. Each row carries its profile id
 * as the view tag, and the shared click listener reads it.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.follow.FollowItem;
import co.lorbelix.sdk.server.models.follow.FollowResult;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.util.ViewUtil;
import co.lorbelix.sdk.views.BouncyListView;
import co.lorbelix.sdk.views.RoundDrawable;

import com.squareup.picasso.Picasso;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Activity loading a list of everyone a profile is following
 */
public class FollowingActivity extends MCBaseActivity {
    BouncyListView listView;
    /**
     * Reference to this activity, so the anonymous callbacks and the adapter can use it as a
     * Context and to start activities.
     */
    FollowingActivity self;
    String profileId;
    MyAdapter adapter;

    private String title;

    /**
     * The after cursor from the last response, or null when that response had no cursors.
     */
    Long nextPaging;

    LayoutInflater inflater;
    /**
     * Holds the request subscription; onResume creates it, getNext replaces it, and onPause drops
     * it.
     */
    CompositeSubscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_image_text);
        this.self = this;
        this.nextPaging = null;

        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = (BouncyListView) findViewById(R.id.idBouncySearchListView);

        //Profile id and optional screen title are passed in
        final Intent intent = getIntent();
        if (intent != null) {
            // The profile id comes in under "post.profile.id". The title stays "Lorbelix" unless
            // "screen.title" is present.
            this.profileId = intent.getStringExtra("post.profile.id");

            this.title = "Lorbelix";
            if (intent.hasExtra("screen.title")) {
                this.title = intent.getStringExtra("screen.title");
            }

            setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Load the first data set
        this.subscription = new CompositeSubscription();
        // This runs on every resume, not only the first, so returning to the screen fetches the
        // first page again and replaces the adapter instead of appending to it.
        this.subscription.add(LorbelixSDK.session()
                .following(profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FollowResult>() {
                    @Override
                    public void call(FollowResult followResult) {
                        List<FollowItem> posts = followResult.getData();
                        nextPaging = (followResult.getPagination().getCursors() != null)
                                ? followResult.getPagination().getCursors().getAfter() : null;

                        // A new adapter over the returned list replaces any previous one, so rows
                        // from an earlier resume are discarded.
                        adapter = new MyAdapter(self, posts);

                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the list keeps whatever adapter it had, or
                        // stays empty on the first load.
                        Timber.e(throwable, "");
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(this.subscription != null)
        {
            this.subscription.unsubscribe();
        }
        // The field is cleared so the next onResume or getNext starts from a new
        // CompositeSubscription rather than the unsubscribed one.
        this.subscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over FollowItem rows; it passes resource id 0 because getView inflates its own row
     * layout.
     */
    class MyAdapter extends ArrayAdapter<FollowItem> {
        DisplayMetrics screenDensity;
        int deminsion;

        public MyAdapter(Context context, List<FollowItem> items) {
            super(context, 0, items);

            this.screenDensity = ViewUtil.getDeviceMetrics(context);
            // The size depends on the screen: 160 at or below xhigh density (320 dpi) and 320
            // above it, then 420 on screens wider than 1080 pixels. For example, 480 dpi at 1080
            // wide gives 320, and 480 dpi at 1440 wide gives 420.
            this.deminsion = (screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH) ? 160 : 320;
            this.deminsion = (screenDensity.widthPixels <= 1080) ? this.deminsion : 420;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view;

            //Inflate the layout if convertView is null
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_image_text, null, false);
                // The click listener is attached only when a row is inflated; recycled views keep
                // it, and the tag set below tells it which profile to open.
                view.setOnClickListener(listener);
            } else {
                view = convertView;
            }

            TextView tvText = (TextView) view.findViewById(R.id.idTvText);
            final ImageView ivProfile = (ImageView) view.findViewById(R.id.idIvThumbnail);
            FollowItem item = getItem(pos);

            tvText.setText(item.getUsername());

            String imageUrl = item.getProfileImageUrl();
            // Loads the avatar through UtilPicasso with the size string "60x60" and a transparent
            // oval placeholder. On success the target wraps the bitmap in a RoundDrawable; on
            // failure it does the same with the bundled default profile bitmap.
            UtilPicasso.into(
                    getContext(),
                    imageUrl,
                    "60x60",
                    R.drawable.shape_oval_transparent,
                    new PIcassoTargetExtended<ImageView>(ivProfile) {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            Drawable piccy = new RoundDrawable(bitmap);
                            ImageView target = this.get();
                            target.setImageDrawable(piccy);
                            target.invalidate();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Bitmap bitmap = BitmapFactory.decodeResource(FollowingActivity.this.getResources(), R.drawable.ic_bitmap_profile);
                            Drawable piccy = new RoundDrawable(bitmap);
                            ImageView target = this.get();
                            target.setImageDrawable(piccy);
                            target.invalidate();
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });

            // The tag is rewritten on every bind, so a recycled view opens the profile of the item
            // it currently shows.
            view.setTag(item.getProfileID());

            if (pos >= getCount()) {
            }

            return view;
        }

        /**
         * Unsubscribes the current subscription, requests following(profileId) again and appends
         * each returned item to the existing adapter, so the adapter built in onResume must
         * already be set.
         */
        private void getNext() {
            if(subscription != null)
            {
                subscription.unsubscribe();
            }
            subscription = new CompositeSubscription();
            subscription.add(LorbelixSDK.session()
                    .following(profileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FollowResult>() {
                        @Override
                        public void call(FollowResult followResult) {
                            List<FollowItem> posts = followResult.getData();
                            nextPaging = (followResult.getPagination().getCursors() != null)
                                    ? followResult.getPagination().getCursors().getAfter() : null;

                            for (FollowItem p : posts) {
                                adapter.add(p);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Timber.e(throwable, "");
                        }
                    }));
        }

        //Listener
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the profile id set in getView; it is passed on under "profile.id",
                // a different key from the "post.profile.id" this activity reads.
                String pid = (String) v.getTag();
                Intent intent = new Intent(self, PostUserProfileActivity.class);
                intent.putExtra("profile.id", pid);
                self.startActivity(intent);
            }
        };
    }
}
