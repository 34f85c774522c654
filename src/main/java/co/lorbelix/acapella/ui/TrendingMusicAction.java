/*
 * Success callback for the trending feed. It stores the featured items on the activity, inflates
 * an item_music row with an ITuneController for each non-null item, shows the trending list and
 * hides the progress bar. The feed's isUseAllMusic flag decides whether rows are enabled, and
 * SearchResultAction later copies that state from the first row.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.ProgressBar;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.controller.ITuneController;

import com.lorbelix.itunesmusicsdk.model.ItemTrending;
import com.lorbelix.itunesmusicsdk.model.TrendingMusic;

import java.util.List;

import rx.functions.Action1;

class TrendingMusicAction implements Action1<TrendingMusic> {

    final FindMusicActivity activity;

    TrendingMusicAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(TrendingMusic trendingMusic) {
        handleTrending(trendingMusic);
    }


    public void handleTrending(TrendingMusic trendingMusic) {

        List<ItemTrending> result = trendingMusic.getFeaturedMusic();

        // A null list returns at once, leaving the progress bar as it was and trendingItems
        // unchanged.
        if (result == null) {
            return;
        }

        this.activity.trendingItems = result;

        // An empty list hides the progress bar and shows the no-result toast without adding rows.
        if (activity.trendingItems == null || activity.trendingItems.size() == 0) {
            activity.progressBar.setVisibility(ProgressBar.GONE);
            activity.showToast(activity.getResources().getString(R.string.no_found_result));
            return;
        }

        boolean isEnable = trendingMusic.isUseAllMusic();

        // i counts only the rows actually added, because null entries are skipped before the
        // increment; for [a, null, b] the indices are 0 and 1.
        int i = 0;

        // Rows are appended to whatever the container already holds, since it is not cleared
        // first.
        for (ItemTrending item : result) {
            if (item == null) {
                continue;
            }
            View view = View.inflate(activity.activity.getApplicationContext(), R.layout.item_music,
                    null);

            ITuneController controller =
                    new ITuneController(activity.activity.getApplicationContext(), view, item, i++,
                            activity.handler, isEnable, activity.itemListener);

            view.setTag(controller);

            activity.trendingItemContainer.addView(view);

        }

        activity.trendBouncyList.setVisibility(View.VISIBLE);

        activity.progressBar.setVisibility(ProgressBar.GONE);
    }
}
