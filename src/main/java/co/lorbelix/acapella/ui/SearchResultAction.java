/*
 * Success callback for searchMusic. It stores the results on the activity, inflates one item_music
 * row per result backed by an ITuneController with the shared handler and item listener, and fades
 * the search list in. A null or empty result only hides the progress bar and shows a toast.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.ProgressBar;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.controller.ITuneController;

import com.lorbelix.itunesmusicsdk.model.ItemSearch;
import com.lorbelix.itunesmusicsdk.model.SearchedMusic;

import rx.functions.Action1;

class SearchResultAction implements Action1<SearchedMusic> {

    final FindMusicActivity activity;

    SearchResultAction(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(SearchedMusic searchedMusic) {
        handleResult(searchedMusic);
    }

    public void handleResult(SearchedMusic result) {
        this.activity.progressBar.setVisibility(ProgressBar.GONE);

        // The results replace activity.searchItems before the empty check, so an empty reply also
        // drops the earlier result list.
        activity.searchItems = result.getResults();

        // On this path the fade-in below is skipped, so the list keeps the alpha set on submit, 0
        // or 0.2.
        if (activity.searchItems == null || activity.searchItems.size() < 1) {
            activity.showToast(activity.getResources().getString(R.string.no_found_result));
            return;
        }

        // Search results take the enabled state of the first trending item
        View view = activity.trendingItemContainer.getChildAt(0);
        // If no trending row has been added yet, every search row is created with isEnable false.
        boolean isEnable = view != null ? ((MusicPreviewController) view.getTag()).isEnabled() : false;

        // i numbers the rows from 0 in result order; for example, the third result gets index 2.
        int i = 0;

        for (ItemSearch item : activity.searchItems) {
            View itemView = View.inflate(activity.activity.getApplicationContext(), R.layout.item_music,
                    null);

            ITuneController controller =
                    new ITuneController(activity.activity.getApplicationContext(), itemView, item, i++,
                            activity.handler, isEnable, activity.itemListener);
            itemView.setTag(controller);

            activity.searchItemContainer.addView(itemView);
        }

        // The fade to alpha 1 runs only after all rows have been added.
        activity.searchBouncyList.animate().alpha(1f).setDuration(1000).start();

    }
}
