/*
 * Shows one profile's acapella posts as a grid of thumbnails and opens a post when a cell is
 * tapped. load takes the profile id from the fragment arguments and filters posts by that profile
 * and the ACAPELLA category. On the main thread it stores the result in posts and builds
 * MyGridAdapter over that list. subscription holds the one outstanding request; onPause cancels
 * it, and onResume runs load again while posts is still null. The click listener sends the tapped
 * post to PostActivity as Gson JSON.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.FilterBuilder;
import co.lorbelix.sdk.util.ViewUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabUserProfileAcapellaFragment extends Fragment {

    /**
     * Set in onCreate so the anonymous response handler can reach the fragment's context.
     */
    TabUserProfileAcapellaFragment self;
    LayoutInflater inflater;
    /**
     * Set from load until pause or destroy, and it stays set after a result or an error arrives.
     */
    CompositeSubscription subscription;
    GridView list;
    /**
     * Data of the last successful load, or null until one arrives; the click listener indexes this
     * list.
     */
    List<Post> posts;
    String profileId;
    public TabUserProfileAcapellaFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.tab_user_profile_layout, container, false);
        list = (GridView) view.findViewById(R.id.idUserProfileAcapellaScrollView);
        // Cleared on every new view, so the grid reloads and onResume can retry if this load is
        // cancelled.
        posts = null;
        Bundle bundle = getArguments();
        // getArguments must not be null here; a missing "profile.id" leaves the id null, and load
        // then does nothing.
        profileId = bundle.getString("profile.id");
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries after a pause has cancelled the request, or after an error followed by a pause;
        // on the first resume after onCreateView the subscription is already set, so nothing loads
        // twice.
        if (posts == null && subscription == null) load();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
        subscription = null;
    }
    private void load(){
        // A null or empty id sends no request, and the grid stays empty.
        if (profileId != null && !profileId.isEmpty()) {
            if (subscription != null) subscription.unsubscribe();
            subscription = new CompositeSubscription();
            subscription.add(LorbelixSDK.session().repository.getLorbelixAPIManager()
                    .filter(new FilterBuilder().setProfileID(this.profileId)
                            .setCategoryID(Content.Category.ACAPELLA.getValue()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PaginationResult<Post>>() {
                        @Override
                        public void call(PaginationResult<Post> response) {
                            Timber.i("RESULT:", response.getData().size());
                            // posts is set before the adapter is built from it, so the adapter and
                            // the click listener index the same list.
                            posts = response.getData();

                            MyGridAdapter myGridAdapter = new MyGridAdapter(self.getContext(), posts);
                            list.setAdapter(myGridAdapter);
                            myGridAdapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error posts stays null, so the next resume after a pause tries
                            // again.
                            Timber.e(throwable, "Failed to download categories");
                        }
                    }));

        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getView rewrites the tag on every bind, so this is the position last bound into this
            // recycled cell.
            int position = (int) view.getTag();
            Post post = posts.get(position);
            if (post != null) {
                // The whole post goes to PostActivity as a string extra, together with the simple
                // name of PostUserProfileActivity.
                String postJson = new Gson().toJson(post);
                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("post.obj", postJson);
                intent.putExtra("class.name", PostUserProfileActivity.class.getSimpleName());
                getContext().startActivity(intent);

            }
        }
    };

    class MyGridAdapter extends ArrayAdapter<Post> {

        DisplayMetrics screenDensity;
        /**
         * Edge of the square thumbnail, in pixels, passed to Picasso's resize.
         */
        int deminsion;

        public MyGridAdapter(Context context, List<Post> posts) {
            super(context, 0, posts);
            screenDensity = ViewUtil.getDeviceMetrics(context);
            // For example, densityDpi 240 at width 720 gives 160, densityDpi 480 at width 1080
            // gives 320, and any width above 1080, such as 1440, gives 420 whatever the density.
            deminsion = (screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH) ? 160:320;
            if (screenDensity.widthPixels > 1080) deminsion = 420;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_thumbnail, null, false);

                // The listener is attached only when a cell is inflated; recycled cells keep it
                // and get their position from the tag.
                convertView.setOnClickListener(listener);

            }

            ImageView image = (ImageView) convertView.findViewById(R.id.idThumbnailIv);
            String thumbnailUrl = getItem(position).getThumbnailUrl();
            // A grey shape shows while the image loads and a white one if loading fails, and the
            // image is scaled to a deminsion-sided square.
            Picasso.with(getContext()).load(thumbnailUrl).error(R.drawable.shape_rectangle_white).placeholder(R.drawable.shape_rectangle_grey).resize(deminsion, deminsion).into(image);
            // the click listener reads the position from the tag
            convertView.setTag(position);

            return convertView;
        }

        private void getNext(){

        }
    }

}
