/*
 * Shows the posts that one profile collaborated on as a list of rows, each with a profile ID and a
 * round thumbnail. onCreate reads the profile id and screen title from the launching intent and
 * finds the list view. Each onResume asks the SDK session for the collaborated posts on an IO
 * thread, handles the result on the main thread and installs a fresh MyAdapter with that page.
 * onPause unsubscribes the shared CompositeSubscription, so a result that arrives after the screen
 * is paused never reaches the list.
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
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.postsmodel.Post;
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

public class CollaborationActivity extends MCBaseActivity {


   BouncyListView listView;
   LayoutInflater inflater;
   /**
    * Holds the activity so that the anonymous Action1 callbacks can pass it as the adapter's
    * context, since `this` inside them is the action.
    */
   CollaborationActivity self;
   MyAdapter adapter;
   /**
    * After-cursor of the last loaded page; -1 means the response carried no cursors.
    */
   long nextPaging;
   String profileId;
   private String title;
   /**
    * Created in onResume and unsubscribed and cleared in onPause; getNext also replaces it, so at
    * most one load is tracked at a time.
    */
   CompositeSubscription subscription;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_list_image_text);
      self = this;
      // Starts with the -1 value that the result handlers also use when no cursor comes back.
      nextPaging = -1;
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      listView = (BouncyListView) findViewById(R.id.idBouncySearchListView);

      Intent intent = getIntent();
      if (intent != null) {
         // Stays null when the extra is absent; the value is passed unchanged to
         // getCollaboratedPost.
         profileId = intent.getStringExtra("post.profile.id");
         // check if title was sent as part of the intent
         title = intent.hasExtra("screen.title") ? intent.getStringExtra("screen.title") : "Lorbelix";
         setTitle(title);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
 
      // A new composite is needed on every resume because onPause unsubscribed the previous one;
      // in RxJava an unsubscribed composite immediately unsubscribes anything added to it.
      subscription = new CompositeSubscription();
      subscription.add(LorbelixSDK.session()
         .getCollaboratedPost(profileId)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Action1<PaginationResult<Post>>() {
            @Override
            public void call(PaginationResult<Post> result) {
               List<Post> data = result.getData();
               nextPaging = result.getPagination().getCursors() != null ? result.getPagination().getCursors().getAfter() : -1;
               // Every resume builds a new adapter from the first page, so coming back to the
               // screen reloads the rows and replaces them rather than adding to them.
               adapter = new MyAdapter(self,
                  data);
               listView.setAdapter(adapter);
               adapter.notifyDataSetChanged();
            }
         }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
              // Failures are only logged, so the list keeps whatever adapter it already had, or
              // stays empty on the first load.
              Timber.e(e,"");
            }
         }));
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Stopping here keeps a late network result from touching views after the screen has paused;
      // clearing the field lets the next onResume start clean.
      if (subscription != null) subscription.unsubscribe();
      subscription = null;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

   }



   //Adapter
   class MyAdapter extends ArrayAdapter<Post> {
      DisplayMetrics screenDensity;
      int deminsion;

      public MyAdapter(Context context, List data) {
         // Resource id 0 is accepted because getView inflates item_image_text itself instead of
         // relying on the default row.
         super(context, 0,data);
         screenDensity = ViewUtil.getDeviceMetrics(context);
         deminsion = (screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH) ? 160 : 320;
         if (screenDensity.widthPixels > 1080) {
            deminsion = 420;
         }
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

         View v = convertView;
         // Only freshly inflated rows get the click listener; a recycled convertView already
         // carries it from when it was first created.
         if (v == null) {
            v = inflater.inflate(R.layout.item_image_text, null, false);
            v.setOnClickListener(listener);
         }
         TextView tvText = (TextView) v.findViewById(R.id.idTvText);
         final ImageView ivThumbnail = (ImageView) v.findViewById(R.id.idIvThumbnail);

         Post post = this.getItem(position);

         // The row text is the post's profile ID, not a post title.
         String text = post.getProfileID();
         tvText.setText(text);
         String iconPath = post.getProfileImageUrl();

         // Asks for a 60x60 image and shows a transparent oval until it loads; the callbacks below
         // write into the ImageView that is wrapped by the target.
         UtilPicasso.into(getContext(),
            iconPath, "60x60",
            R.drawable.shape_oval_transparent,
            new PIcassoTargetExtended<ImageView>(ivThumbnail) {
               @Override
               public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                  // Loaded bitmaps are wrapped in a RoundDrawable, so every thumbnail is drawn
                  // round.
                  RoundDrawable roundedDrawable = new RoundDrawable(bitmap);
                  ImageView iv = get();
                  iv.setImageDrawable(roundedDrawable);
                  iv.invalidate();

               }

               @Override
               public void onBitmapFailed(Drawable errorDrawable) {
                  // When loading fails, the bundled profile bitmap is decoded and rounded the same
                  // way, so the row still shows a round avatar.
                  Bitmap b = BitmapFactory.decodeResource(CollaborationActivity.this.getResources(),
                     R.drawable.ic_bitmap_profile);
                  RoundDrawable roundedDrawable = new RoundDrawable(b);
                  ImageView iv = get();

                  iv.setImageDrawable(roundedDrawable);
                  iv.invalidate();
               }

               @Override
               public void onPrepareLoad(Drawable placeHolderDrawable) {

               }

            });


         // The tag is rewritten on every bind, so a recycled row always carries the profile ID of
         // the post it currently shows.
         v.setTag(post.getProfileID());
         if (position >= getCount()) {
         }
         return v;
      }

      private void getNext() {

         // Cancels any load still running before starting a new one, so only the latest request
         // can deliver.
         if (subscription != null) subscription.unsubscribe();
         subscription = new CompositeSubscription();
         subscription.add(LorbelixSDK.session()
            .getCollaboratedPost(profileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<PaginationResult<Post>>() {
               @Override
               public void call(PaginationResult<Post> result) {
                  List<Post> data = result.getData();
                  nextPaging = result.getPagination().getCursors() != null ? result.getPagination().getCursors().getAfter() : -1;

                  adapter.notifyDataSetChanged();
               }
            }, new Action1<Throwable>() {
               @Override
               public void call(Throwable e) {
                  Timber.e(e,"");
               }
            }));
      }

      private View.OnClickListener listener = new View.OnClickListener() {

         @Override
         public void onClick(View view) {
         }
      };
   }
}
