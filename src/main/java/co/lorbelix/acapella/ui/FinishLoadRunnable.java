/*
 * Ends the main screen's loading state: hides the spinner, applies the visibility action to the
 * bound views, then subscribes to featured posts and refreshes the banner.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;

class FinishLoadRunnable implements Runnable {
  final MainActivity activity;

  FinishLoadRunnable(MainActivity a) {
    activity = a;
  }

  public void run() {
    activity.rotatingProgressLayout.setVisibility(View.GONE);
    ButterKnife.apply(activity.views, activity.visibilityAction);
    activity.subscribeFeaturedPosts();
    activity.refreshBanner();
  }
}
