/*
 * On submit, collapses the search view, echoes the query, swaps the trending list for the search
 * list and starts searchMusic, storing its subscription on the activity. Typing alone triggers
 * nothing.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final FindMusicActivity activity;

    SearchQueryListener(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        activity.searchActive = false;
        activity.searchView.onActionViewCollapsed();
        activity.searchText.setText(s);
        activity.progressBar.setVisibility(ProgressBar.VISIBLE);

        // Earlier results are removed and the list drops to alpha 0.2; with no earlier results it
        // starts at alpha 0. SearchResultAction later animates it up to 1.
        if (activity.searchItemContainer.getChildCount() > 0) {
            activity.searchBouncyList.setAlpha(0.2f);
            activity.searchItemContainer.removeAllViews();
        } else {
            activity.searchBouncyList.setAlpha(0f);
        }

        activity.trendBouncyList.setVisibility(View.GONE);
        activity.searchBouncyList.setVisibility(View.VISIBLE);

        activity.searchSubscription = activity.searchMusic(s);

        activity.logEvent("Search Song", s, s);

        // Returning true tells SearchView that the submit was handled, so its default action does
        // not run.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each text change is marked as handled without doing anything; searching happens only on
        // submit.
        return true;
    }
}
