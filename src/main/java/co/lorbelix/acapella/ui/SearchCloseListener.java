/*
 * When the search view closes, the search results are hidden and the trending list is faded back
 * in from fully transparent over 1000 ms.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {

    final FindMusicActivity activity;

    SearchCloseListener(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {

        activity.searchBouncyList.setVisibility(View.GONE);

        activity.trendBouncyList.setAlpha(0f);
        activity.trendBouncyList.setVisibility(View.VISIBLE);
        activity.trendBouncyList.animate().setDuration(1000).alpha(1f).start();

        // Returning false lets the SearchView carry out its own default close behaviour as well.
        return false;
    }
}
