package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;

class SearchViewClickListener implements View.OnClickListener {
    final FindMusicActivity activity;

    SearchViewClickListener(FindMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on idSearchView expand the search; other views sharing this listener are
        // ignored.
        if (v.getId() == R.id.idSearchView) {
            activity.searchView.onActionViewExpanded();
        }
    }
}
