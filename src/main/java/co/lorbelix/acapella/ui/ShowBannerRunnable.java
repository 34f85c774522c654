/*
 * Shows the banner text view and makes the banner image respond to clicks; nothing else about the
 * banner is changed.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class ShowBannerRunnable implements Runnable {
    final MainActivity activity;

    ShowBannerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bannerTextView.setVisibility(View.VISIBLE);
        activity.bannerImageView.setClickable(true);
    }
}
