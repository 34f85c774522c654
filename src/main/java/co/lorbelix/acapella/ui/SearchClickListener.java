/*
 * On a search click, fades the trending and search lists to 20% opacity and stops the player if
 * one exists.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
  final FindMusicActivity activity;

  SearchClickListener(FindMusicActivity a) {
    activity = a;
  }

  public void onClick(View view) {
    activity.trendBouncyList.setAlpha(0.2f);
    activity.searchBouncyList.setAlpha(0.2f);
    if(activity.player != null) {
      activity.player.stop();
    }
    if(activity.player != null) {
      activity.player.stop();
    }
  }
}
