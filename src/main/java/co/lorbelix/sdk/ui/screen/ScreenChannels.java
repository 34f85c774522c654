/*
 * Shows a fixed grid of content categories and, when a cell is tapped, swaps the grid for a list
 * of posts fetched for that category. loadGrid fills the grid from a hard-coded list of two-cell
 * rows once inflation finishes. Each cell's click calls loadCategoryList, which asks the SDK
 * session for that category's posts and, on a non-empty result, hides the grid and shows the list.
 * Back handling reverses the swap. The single category request is replaced on each tap and
 * cancelled when the view detaches.
 */
package co.lorbelix.sdk.ui.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.Content.Category;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.FilterBuilder;
import co.lorbelix.sdk.util.OnBackPressing;
import co.lorbelix.sdk.util.OnScreenCycle;
import co.lorbelix.sdk.views.PostLayout;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class ScreenChannels extends RelativeLayout implements OnBackPressing, OnScreenCycle {
    /**
     * Adapter for the category grid; loadGrid creates it once and reuses it.
     */
    private _Adapter adapter;
    LayoutInflater inflater;
    /**
     * gridView holds the category rows and listView the posts of the chosen category; at most one
     * of them is shown at a time.
     */
    ListView gridView, listView;
    _FeedAdapter feedAdapter;
    /**
     * Points at this view so the anonymous adapters and callbacks can reach its context.
     */
    ScreenChannels self;
    /**
     * Header of the category list, kept so its text can change to each new category name.
     */
    TextView listHeaderView;
    /**
     * The one pending category request; a new tap cancels it before starting another.
     */
    private Subscription categorySubscription;

    public ScreenChannels(Context context) {
        super(context);
    }

    public ScreenChannels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenChannels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            self = this;

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflater must be set before loadGrid runs, because loadGrid and the row adapter
            // both inflate with it.
            loadGrid();
        }
    }


    /**
     * Returns true when the host should leave this screen. If the category list is showing, it is
     * hidden, the grid comes back and false is returned. If the grid is showing, or no list has
     * been opened yet, the result is true.
     */
    @Override
    public boolean onBackPressing() {
        boolean mustExit = false;
        if(listView!=null && listView.getVisibility() == View.VISIBLE){
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }else{
            mustExit = true;
        }
        return mustExit;
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onFinalize() {}

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps a late response from touching the list after the view has left the
        // window.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
            categorySubscription = null;
        }
        super.onDetachedFromWindow();
    }

    // One grid row holding two channel cells; a negative second category hides the second cell.
    class Content {
        public int strResId1;
        public int imgResId1;
        public int strResId2;
        public int imgResId2;
        public int catId1;
        public int catId2;
        public Content(int strResId1_, int imgResId1_,int catId1_, int strResId2_, int imgResId2_,int catId2_) {
            strResId1 = strResId1_;
            imgResId1 = imgResId1_;
            catId1 = catId1_;
            strResId2 = strResId2_;
            imgResId2 = imgResId2_;
            catId2 = catId2_;
        }
    }

    /**
     * Renders each Content item as one row of two side-by-side channel cells.
     */
    private class _Adapter extends ArrayAdapter<Content> {

        public _Adapter(Context context, List<Content> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root1=null, root2=null;

            // Click listeners are attached only when a row is first inflated. They read the row's
            // data from the cell's tag, which is reset on every call, so a recycled row opens the
            // category it now shows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_channel, null);

                root1 = convertView.findViewById(R.id.idIC1);
                root1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Brief tap feedback: the cell drops to 30% opacity and fades back to full
                        // over 500 ms.
                        v.setAlpha(0.3f);
                        v.animate().setDuration(500).alpha(1f).start();
                        Content content = (Content)v.getTag();
                        loadCategoryList(content.catId1, getResources().getString(content.strResId1));
                    }
                });

                root2 = convertView.findViewById(R.id.idIC2);
                root2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setAlpha(0.3f);
                        v.animate().setDuration(500).alpha(1f).start();
                        Content content = (Content)v.getTag();
                        loadCategoryList(content.catId2, getResources().getString(content.strResId2));
                    }
                });
            } else {
                root1 = convertView.findViewById(R.id.idIC1);
                root2 = convertView.findViewById(R.id.idIC2);
            }

            Content content = getItem(position);

            root1.setTag(content);
            TextView txt1 = (TextView) root1.findViewById(R.id.idTextView1);
            // Resource ids of zero or below count as absent and leave whatever text or image the
            // recycled view already had.
            if (txt1!=null && content.strResId1>0) {
                txt1.setText(content.strResId1);
            }
            ImageView img1 = (ImageView) root1.findViewById(R.id.idImageView1);
            if (img1!=null && content.imgResId1>0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), content.imgResId1);
                img1.setImageBitmap(bitmap);
            }

            // A second category of -1, as in the last "discover" row, hides the cell but keeps its
            // space in the row, and clearing clickable stops the hidden cell from taking taps.
            if (content.catId2 > -1) {
                root2.setVisibility(View.VISIBLE);
                root2.setClickable(true);
                root2.setTag(content);
                TextView txt2 = (TextView) root2.findViewById(R.id.idTextView2);
                if (txt2!=null && content.strResId2>0) {
                    txt2.setText(content.strResId2);
                }
                ImageView img2 = (ImageView) root2.findViewById(R.id.idImageView2);
                if (img2!=null && content.imgResId2>0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), content.imgResId2);
                    img2.setImageBitmap(bitmap);
                }
            } else {
                root2.setVisibility(View.INVISIBLE);
                root2.setClickable(false);
            }

            return convertView;
        }
    }

    /**
     * Renders each post of the chosen category in a PostLayout from the wrapper layout.
     */
    private class _FeedAdapter extends ArrayAdapter<Post> {

        public _FeedAdapter(Context context, List<Post> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wrapper_post_layout, parent, false);
            }
            PostLayout postLayout = (PostLayout) convertView.findViewById(R.id.idPostLayout);
            postLayout.loadPost(getItem(position)).loadProfiles().loadComment().loadShareLikeReport(false).loadMadeWith().loadLikes();
            return convertView;
        }
    }

    /**
     * Builds five rows: four hold two categories each, and the last holds only the discover
     * category, with -1 in every second-cell slot.
     */
    private void loadGrid() {
        List<Content> rows = Arrays.asList(
                new Content(R.string.acapella, R.drawable.ic_app_acapella, Category.ACAPELLA.getValue(), R.string.starsearch, R.drawable.ic_star_search, Category.STAR_SEARCH.getValue()),
                new Content(R.string.entertainment, R.drawable.ic_entertainment, Category.ENTERTAINMENT.getValue(), R.string.sportandfitness, R.drawable.ic_sport_fitness, Category.SPORTS_AND_FITNESS.getValue()),
                new Content(R.string.pets, R.drawable.ic_pets, Category.PETS.getValue(), R.string.foodandtravel, R.drawable.ic_food_travel, Category.FOOD_AND_TRAVEL.getValue()),
                new Content(R.string.selfies, R.drawable.ic_selfie, Category.SELFIES.getValue(), R.string.fashionandbeautry, R.drawable.ic_fashion_beauty, Category.FASHION_AND_BEAUTY.getValue()),
                new Content(R.string.discover, R.drawable.ic_discover, Category.OTHER.getValue(), -1, -1, -1)
        );

        // The adapter and the grid header are created only on the first call, so calling again
        // does not add a second header to the grid.
        if (adapter == null) {
            adapter = new _Adapter(self.getContext(), rows);
        }
        if(gridView==null){
            gridView = (ListView) findViewById(R.id.idSearchGridView);
            TextView headerView = (TextView)inflater.inflate(R.layout.list_header_text, null);
            headerView.setText(self.getContext().getResources().getString(R.string.channels));
            gridView.addHeaderView(headerView);
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the posts of category catId under the heading catName. The list and its header are set
     * up on first use; later calls only change the header text.
     */
    final void loadCategoryList(int catId, String catName) {

        if (listView == null) {
            listView = (ListView) findViewById(R.id.idCategoryList);
            TextView headerView = (TextView) inflater.inflate(R.layout.list_header_text, null);
            listHeaderView = headerView;
            listView.addHeaderView(headerView);
        }
        listHeaderView.setText(catName);

        // Cancels the earlier request so a slower answer for a previous tap cannot replace the
        // list for this one.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        categorySubscription = LorbelixSDK.session().repository
                .getLorbelixAPIManager()
                .filter(new FilterBuilder().setCategoryID(catId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaginationResult<Post>>() {
                    @Override
                    public void call(PaginationResult<Post> paginationResult) {
                        List<Post> postList = paginationResult.getData();
                        // A null or empty result leaves the grid in view and the list unchanged,
                        // so tapping an empty category seems to do nothing.
                        if (postList != null && postList.size() >= 1) {
                            feedAdapter = new _FeedAdapter(self.getContext(), postList);
                            listView.setAdapter(feedAdapter);
                            feedAdapter.notifyDataSetChanged();

                            // The views switch only after data arrives, so the grid stays visible
                            // while the request is in flight.
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, and the grid stays on screen.
                        Timber.e(throwable, "Failed to download categories");
                    }
                });
    }

}
