/*
 * Shows one profile's posts as a grid of square thumbnails and opens a post when a thumbnail is
 * tapped. The profile id comes from the fragment arguments. load sends one filtered query and, on
 * the main thread, stores the returned list in posts and installs a new MyGridAdapter over it. The
 * subscription and posts fields together control reloading: onPause cancels and clears the
 * subscription, and onResume loads again only when both are null. The click listener indexes posts
 * by the position stored as each cell's tag, so the tags and the list must stay in step.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.FilterBuilder;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabUserProfileAllFragment extends Fragment {
    /**
     * Lets code inside the anonymous callbacks reach the fragment, since this there names the
     * callback; set in onCreate.
     */
    TabUserProfileAllFragment self;
    /**
     * Holds the single in-flight query; null after onPause, which onResume reads as nothing
     * pending.
     */
    CompositeSubscription subscription;

    GridView list;
    LayoutInflater inflater;
    String profileId;

    /**
     * Null until the first result arrives; it is the list the adapter shows and the click listener
     * indexes.
     */
    List<Post> posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        View root = inflater.inflate(R.layout.tab_user_profile_layout, container, false);
        this.list = (GridView) root.findViewById(R.id.idUserProfileAcapellaScrollView);
        // Cleared so that onResume treats this new view as not yet loaded until load delivers.
        posts = null;

        Bundle args = getArguments();
        // Arguments must be set before the view is created; a missing or empty id makes load
        // return without a request, leaving the grid empty.
        profileId = args.getString("profile.id");
        // First load for this view. A request cancelled by onPause is reissued by onResume while
        // no result has arrived.
        load();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (posts == null && subscription == null) load();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null)
            subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    private void load() {

        if(profileId == null || profileId.isEmpty())
            return;

        // Cancel any earlier request so that only the newest result replaces the grid.
        if (subscription != null)
            subscription.unsubscribe();

        subscription = new CompositeSubscription();

        // Asks for this profile's posts with all posts shown; results arrive on the main thread
        // because the callback touches the GridView.
        Observable<PaginationResult<Post>> queryObservable = LorbelixSDK.session().repository.getLorbelixAPIManager()
                .filter(new FilterBuilder().setProfileID(profileId).showAllPosts())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(queryObservable.subscribe(new Action1<PaginationResult<Post>>() {
            @Override
            public void call(PaginationResult<Post> postPaginationResult) {

                Timber.i("RESULT:", postPaginationResult.getData().size());
                // Each result replaces the list and the adapter outright rather than appending to
                // them.
                posts = postPaginationResult.getData();
                MyGridAdapter adapter = new MyGridAdapter(self.getContext(), posts);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "Failed to download categories");
            }
        }));

    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position set by getView on every bind, so a recycled cell reports its
            // current row.
            int pos = (int)v.getTag();
            Post post = posts.get(pos);
            if(post != null) {
                Gson gson = new Gson();
                // The post goes to PostActivity as a JSON string, along with the simple name of
                // PostUserProfileActivity.
                String postObj = gson.toJson(post);

                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("post.obj", postObj);
                intent.putExtra("class.name",PostUserProfileActivity.class.getSimpleName());

                getContext().startActivity(intent);
            }
        }
    };

    class MyGridAdapter extends ArrayAdapter<Post> {
        DisplayMetrics screenDensity;

        int deminsion;
        private void getNext() {
        }

        public MyGridAdapter(Context context, List<Post> posts) {
            // Resource id 0 is never used because getView inflates item_thumbnail itself.
            super(context, 0, posts);

            screenDensity = ViewUtil.getDeviceMetrics(context);

            {
                // Thumbnail size in pixels, picked from screen density and width
                if ((screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH))
                    deminsion = (int)(160f);
                else
                    deminsion = (int) (160f * 2f);

                // Wide screens override the density choice. A 1440-pixel-wide screen gets 160 ×
                // 2.625 = 420 pixels at any density, while screens 1080 or narrower keep 160 (up
                // to xhigh) or 320.
                if (screenDensity.widthPixels > 1080)
                    deminsion = (int)(160f * 2.625f);
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The click listener is attached once per inflated view, and recycled views keep
                // it.
                convertView = inflater.inflate(R.layout.item_thumbnail, null, false);
                convertView.setOnClickListener(listener);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.idThumbnailIv);
            String url = getItem(position).getThumbnailUrl();

            // Each thumbnail is scaled to a deminsion-by-deminsion square, with the grey shape
            // shown while loading and the white shape on failure.
            Picasso.with(getContext())
                    .load(url)
                    .error(R.drawable.shape_rectangle_white)
                    .placeholder(R.drawable.shape_rectangle_grey)
                    .resize(deminsion, deminsion)
                    .into(image);

            convertView.setTag(position);

            return convertView;
        }
    }
}
