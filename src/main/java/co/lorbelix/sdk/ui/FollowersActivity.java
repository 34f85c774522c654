/*
 * Lists the followers of one profile, each row showing a username and a round avatar; tapping a
 * row opens that follower's profile. onCreate reads the profile id and title from the intent, and
 * each onResume loads the first page of followers on an IO thread and installs a fresh adapter on
 * the main thread. onPause cancels the shared CompositeSubscription. The adapter's getNext swaps
 * in a new subscription of its own and adds any further results to the existing rows.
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

public class FollowersActivity extends MCBaseActivity {


   BouncyListView listView;
   LayoutInflater inflater;
   /**
    * Kept so that the anonymous callbacks and the click listener can reach the activity as a
    * Context.
    */
   FollowersActivity self;
   MyAdapter adapter;
   /**
    * Boxed so that null can mean the response carried no after-cursor.
    */
   Long nextPaging;
   String profileId;
   private String title;
   CompositeSubscription subscription;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_list_image_text);
      self = this;
      // Starts as null, the same value the result handlers store when the pagination has no
      // cursors.
      nextPaging = null;
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      listView = (BouncyListView) findViewById(R.id.idBouncySearchListView);

      Intent intent = getIntent();
      if (intent != null) {
         // Stays null if the extra is missing; it is passed unchanged to followers().
         profileId = intent.getStringExtra("post.profile.id");
         // check if title was sent as part of the intent
         title = intent.hasExtra("screen.title") ? intent.getStringExtra("screen.title") : "Lorbelix";
         setTitle(title);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      // Each resume needs a new composite, because an unsubscribed one unsubscribes anything added
      // to it afterwards.
      subscription = new CompositeSubscription();
      subscription.add(LorbelixSDK.session()
         .followers(profileId)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
               List<FollowItem> data = result.getData();
               // The cursor is read only when cursors are present; otherwise nextPaging becomes
               // null.
               nextPaging = result.getPagination().getCursors() != null ? result.getPagination().getCursors().getAfter() : null;
               // A new adapter per resume means returning to the screen reloads the first page and
               // replaces any rows shown before.
               adapter = new MyAdapter(self,
                  data);
               listView.setAdapter(adapter);
               adapter.notifyDataSetChanged();
            }
         }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
              // Errors are only logged, so the list keeps its previous contents.
              Timber.e(e,"");
            }
         }));

   }

   @Override
   protected void onPause() {
      super.onPause();
      // Cancelling here keeps a late result from updating the list after pause; clearing the field
      // lets onResume build a fresh subscription.
      if (subscription != null) subscription.unsubscribe();
      subscription = null;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

   }

// Adapter
   class MyAdapter extends ArrayAdapter<FollowItem> {
      DisplayMetrics screenDensity;
      int deminsion;

      public MyAdapter(Context context, List data) {
         super(context, 0, data);
         screenDensity = ViewUtil.getDeviceMetrics(context);
         deminsion = (screenDensity.densityDpi <= DisplayMetrics.DENSITY_XHIGH) ? 160 : 320;
         if (screenDensity.widthPixels > 1080) {
            deminsion = 420;
         }
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

         View v = convertView;
         if (v == null) {
            v = inflater.inflate(R.layout.item_image_text, null, false);
            // The listener is attached once, when the row is inflated; it reads the row's tag at
            // click time, so a recycled row opens whichever follower it shows at that moment.
            v.setOnClickListener(listener);
         }
         TextView tvText = (TextView) v.findViewById(R.id.idTvText);
         final ImageView ivThumbnail = (ImageView) v.findViewById(R.id.idIvThumbnail);

         FollowItem item;
         item = this.getItem(position);

         // The row text is the follower's username, while the click target is the profile ID
         // stored in the tag.
         String text = item.getUsername();
         tvText.setText(text);
         String iconPath = item.getProfileImageUrl();

         // Requests a 60x60 image, shows a transparent oval while it loads, and writes the result
         // into the wrapped ImageView.
         UtilPicasso.into(getContext(),
            iconPath, "60x60",
            R.drawable.shape_oval_transparent,
            new PIcassoTargetExtended<ImageView>(ivThumbnail) {
               @Override
               public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                  // Every loaded avatar is wrapped in a RoundDrawable before it is shown.
                  RoundDrawable roundedDrawable = new RoundDrawable(bitmap);
                  ImageView iv = get();
                  iv.setImageDrawable(roundedDrawable);
                  iv.invalidate();

               }

               @Override
               public void onBitmapFailed(Drawable errorDrawable) {
                  // If loading fails, the bundled profile bitmap is decoded and rounded instead,
                  // so each row still shows a round avatar.
                  Bitmap b = BitmapFactory.decodeResource(FollowersActivity.this.getResources(),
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


         // Set on every bind so that a reused view carries the current item's profile ID, which
         // the click listener reads.
         v.setTag(item.getProfileID());
         if (position >= getCount()) {
         }
         return v;
      }

      /**
       * Unlike the onResume handler, this adds the returned followers to the adapter already
       * showing rather than replacing it.
       */
      private void getNext() {

         // Any request still running is cancelled first, so results from only one request can
         // reach the adapter.
         if (subscription != null) subscription.unsubscribe();
         subscription = new CompositeSubscription();
         subscription.add(LorbelixSDK.session()
            .followers(profileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<FollowResult>() {
               @Override
               public void call(FollowResult result) {
                  List<FollowItem> data = result.getData();
                  nextPaging = result.getPagination().getCursors() != null ? result.getPagination().getCursors().getAfter() : null;
                  // Items are added one by one to the adapter that is already installed, so rows
                  // already loaded stay above the new ones.
                  for(FollowItem item :  data)
                  adapter.add(item);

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
            // The activity reference is used as the Context because `this` here is the anonymous
            // listener.
            Intent intent = new Intent(self, PostUserProfileActivity.class);
            // The cast matches what getView stored in the tag, the follower's profile ID.
            intent.putExtra("profile.id", (String) view.getTag());
            self.startActivity(intent);
         }
      };
   }
}
