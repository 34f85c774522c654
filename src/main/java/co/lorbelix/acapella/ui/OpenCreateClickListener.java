/*
 * Click handler that opens CreateActivity only while the activity reports being online; clicks
 * while offline do nothing.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class OpenCreateClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenCreateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.activity.isOnline) {
            Intent intent = new Intent(activity, CreateActivity.class);
            String action = activity.appState.preferences.getPromotionVideo();
            // Any non-empty promotion value, even one character, selects
            // by.collaborated.promotion; null or empty resumes with by.previous.project.
            if (action != null && action.length() > 0) {
                intent.putExtra("action", "by.collaborated.promotion");
            } else {
                intent.putExtra("action", "by.previous.project");
            }
            activity.startActivity(intent);
        }
    }
}
