/*
 * Success path of the import. Only a value containing finish.merge.collab has any effect: it hides
 * the spinner, sets and saves the collaborative flag, logs an analytics event and opens
 * CreateActivity. All other values are ignored.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

import co.lorbelix.acapella.util.Analytics;

import rx.functions.Action1;

class ImportResultAction implements Action1<String> {
    final StartImportRunnable owner;

    ImportResultAction(StartImportRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void call(String s) {
        handleImportResult(s);
    }

    public void handleImportResult(String s) {
        // s must not be null, since contains would throw; the test is a substring match, so any
        // value holding the marker counts.
        if (s.contains("finish.merge.collab")) {
            owner.activity.rotatingProgressLayout.setVisibility(View.GONE);
            owner.activity.appState.preferences.setCollaborativeProject(true).save(owner.activity.activity);
            Intent intent = new Intent(owner.activity, CreateActivity.class);
            String promotion = owner.activity.appState.preferences.getPromotionVideo();
            // Requires more than one character: for example "ab" selects
            // by.collaborated.promotion, while "a", an empty string or null selects
            // by.collaborated.
            if (promotion != null && promotion.length() > 1) {
                intent.putExtra("action", "by.collaborated.promotion");
            } else {
                intent.putExtra("action", "by.collaborated");
            }
            Analytics.logEvent(owner.activity.activity, owner.activity.simpleName, "Import Promotion Collab", "");
            owner.activity.startActivity(intent);
        }
    }
}
