/*
 * Shows the posts a profile collaborated on as a thumbnail grid and opens a post when a thumbnail
 * is tapped. load reads the profile id from the arguments, requests the collaborated posts and, on
 * the main thread, replaces posts and the grid's adapter with the result. onPause and onDestroy
 * both cancel and clear the subscription, and onResume loads again only while neither a request
 * nor a result exists. Each cell's tag holds its position, which the click listener uses to index
 * posts.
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
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabUserProfileCollabFragment extends Fragment {
    /**
     * Gives the anonymous callbacks a way to reach the fragment; set in onCreate.
     */
    TabUserProfileCollabFragment self;
    /**
     * The one outstanding request, or null when none is pending.
     */
    CompositeSubscription subscription;

    GridView list;
    LayoutInflater inflater;
    String profileId;
    /**
     * Null until a result arrives; shared by the adapter and the click listener.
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
        // Reset so that a recreated view counts as unloaded until a new result arrives.
        posts = null;

        Bundle args = getArguments();
        // getArguments must hold the id before the view is created; a null or empty id means load
        // issues no request.
        profileId = args.getString("profile.id");
        // First load for this view. A request cancelled by onPause is reissued by onResume while
        // no result has arrived.
        load();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subscription == null && posts == null)
            load();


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

        // Cancels a request still running when the fragment is destroyed, so its callback no
        // longer updates the grid.
        if (subscription != null)
            subscription.unsubscribe();
        subscription = null;
    }


    private void load() {

        if(profileId == null || profileId.isEmpty())
            return;

        // Drop any previous request so that only the latest result reaches the grid.
        if (subscription != null)
            subscription.unsubscribe();

        subscription = new CompositeSubscription();

        // Results are moved to the main thread because the success callback sets the GridView
        // adapter.
        Observable<PaginationResult<Post>> queryObservable = LorbelixSDK.session().getCollaboratedPost(profileId)
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(queryObservable.subscribe(new Action1<PaginationResult<Post>>() {
            @Override
            public void call(PaginationResult<Post> postPaginationResult) {

                Timber.i("RESULT:", postPaginationResult.getData().size());
                // A result replaces both the list and the adapter instead of adding to them.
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
            // getView rewrites the tag on each bind, so this is the cell's current row even after
            // recycling.
            int pos = (int)v.getTag();
            Post post = posts.get(pos);
            if(post != null) {
                Gson gson = new Gson();
                // The post is handed to PostActivity as JSON, with the simple name of
                // PostUserProfileActivity as a second extra.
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
            // Resource id 0 goes unused because getView inflates its own layout.
            super(context, 0, posts);

            screenDensity = ViewUtil.getDeviceMetrics(context);

            {
                // Thumbnail size in pixels, picked from screen density and width
                if ((screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH))
                    deminsion = (int)(160f);
                else
                    deminsion = (int) (160f * 2f);

                // Width wins over density. For example, 1440 pixels wide gives 160 × 2.625 = 420,
                // while a 1080-pixel xhigh screen keeps 160.
                if (screenDensity.widthPixels > 1080)
                    deminsion = (int)(160f * 2.625f);
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The listener is set only when a view is first inflated; reused views already
                // carry it.
                convertView = inflater.inflate(R.layout.item_thumbnail, null, false);
                convertView.setOnClickListener(listener);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.idThumbnailIv);
            String url = getItem(position).getThumbnailUrl();

            // Thumbnails are resized to a deminsion square, with a grey placeholder while loading
            // and white on error.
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
