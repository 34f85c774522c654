/*
 * Builds the Feed tab screen inside the same container layout that Discover uses. onCreate adds
 * the action tab bar and marks the Feed tab. On the first resume it inflates a ScreenPosts view
 * and starts loading the feed. The container's child count decides whether the feed screen is
 * built at all, so it is built only once per activity instance.
 */
package co.lorbelix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.ui.screen.ScreenPosts;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

import rx.subscriptions.CompositeSubscription;

public class FeedActivity extends MCBaseActivity {

   private ActionTabsBarLayout actionTabsBarLayout;
   private LayoutInflater inflater;
   private ViewGroup container;
   private CompositeSubscription subscription;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_lorbelix);
      container = (ViewGroup) findViewById(R.id.idLorbelixContainer);
      inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

      actionTabsBarLayout = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
      ViewGroup tabContainer = (ViewGroup) findViewById(R.id.idTabContainer);
      tabContainer.addView(actionTabsBarLayout);

      // Marks the Feed tab in the bar as the current one.
      actionTabsBarLayout.setTabForScreen(FeedActivity.class);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Applies the slide animations to the transition into this screen.
      overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
      // Unlike Discover, the feed screen is inflated synchronously, so it is already in the
      // container by the time onResume returns.
      if (container.getChildCount() < 1) {
            final View screenPosts = inflater.inflate(R.layout.screen_posts, null);
            container.addView(screenPosts);

            ((ScreenPosts) screenPosts).loadFeed();
      }
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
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
