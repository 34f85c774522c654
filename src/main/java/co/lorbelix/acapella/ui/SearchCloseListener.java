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

        // Closing search hides the results and fades trending back in over one second.
        activity.searchBouncyList.setVisibility(View.GONE);

        activity.trendBouncyList.setAlpha((float) 0.0);
        activity.trendBouncyList.setVisibility(View.VISIBLE);
        activity.trendBouncyList.animate().setDuration(1000).alpha((float) 1.0).start();

        // Returning false lets SearchView also run its default close behaviour.
        return false;
    }
}
