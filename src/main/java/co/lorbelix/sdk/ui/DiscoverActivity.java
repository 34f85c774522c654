/*
 * Builds the Discover tab screen. onCreate sets up the shared layout, adds the action tab bar with
 * the Discover tab marked, and reads two featured values from the intent. On resume, if the
 * content container is still empty, it inflates a ScreenSearch view, adds it, and then loads the
 * headers, the featured items and the featured posts, in that order. Later resumes find the
 * container filled and leave the existing screen as it is.
 */
package co.lorbelix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.ui.screen.ScreenSearch;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

import java.util.Calendar;
import java.util.Date;

public class DiscoverActivity extends MCBaseActivity {

   LayoutInflater inflater;
   /**
    * Set once in onCreate to the time the activity was created.
    */
   private Date date;
   private ActionTabsBarLayout actionTabsBarLayout;


   String featured1, featured2;
   ViewGroup container;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_lorbelix);
      container = (ViewGroup) findViewById(R.id.idLorbelixContainer);
      inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

      // The tab bar is inflated with no parent and then added to tabContainer, so its layout
      // params come from that container.
      actionTabsBarLayout = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
      ViewGroup tabContainer = (ViewGroup) findViewById(R.id.idTabContainer);
      tabContainer.addView(actionTabsBarLayout);
      // Marks the tab that belongs to this screen as the current one.
      actionTabsBarLayout.setTabForScreen(DiscoverActivity.class);

      Intent intent = getIntent();
      if (intent != null) {
         // Either value is null when its extra is missing; both are passed unchanged to
         // loadFeatured.
         featured1 = intent.getStringExtra("featured.1");
         featured2 = intent.getStringExtra("featured.2");
      }
      date = Calendar.getInstance().getTime();
   }



   @Override
   protected void onResume() {
      super.onResume();
      overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
      // The child-count check keeps the search screen to a single instance, so later resumes keep
      // the content and data it has already loaded.
      if (container.getChildCount() < 1) {
         // Posting to a new Handler on the main looper runs the inflation after onResume has
         // returned, instead of during it.
         new Handler().post(new Runnable() {
            @Override
            public void run() {
               // The root of screen_search must be a ScreenSearch for the cast below; the load
               // calls return the screen, which lets them be chained.
               final View screenSearch = inflater.inflate(R.layout.screen_search, null);
               container.addView(screenSearch);
               ((ScreenSearch) screenSearch)
                  .loadHeaders()
                  .loadFeatured(featured1, featured2)
                  .loadFeaturedPosts();
            }
         });
      }
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
   }

   @Override
   protected void onPause() {

      super.onPause();


   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }



}
