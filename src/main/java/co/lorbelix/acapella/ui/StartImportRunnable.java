/*
 * Starts a deep-link import. It shows the rotating progress layout with the importing text,
 * applies hideAction to the bound views, marks the project as collaborative, and subscribes to the
 * deep-link controller's video observable. The work runs on the io scheduler, and results arrive
 * on the main thread in ImportResultAction or ImportErrorAction.
 */
package co.lorbelix.acapella.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

class StartImportRunnable implements Runnable {
    final MainActivity activity;

    StartImportRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rotatingProgressLayout.setVisibility(View.VISIBLE);
        TextView progressTextView = (TextView) activity.rotatingProgressLayout.findViewById(R.id.idGreyProgressLayoutTextView);
        progressTextView.setText(activity.getResources().getString(R.string.action_importing));
        progressTextView.setVisibility(View.VISIBLE);
        ButterKnife.apply(activity.views, activity.hideAction);
        // Marked as a collaborative project with no selected cell (-1), then persisted,
        // before the import starts.
        activity.appState.preferences.setCollaborativeProject(true).setSelectedCellIndex(-1).save(activity.activity);
        // Earlier subscriptions are cancelled so that only the latest import delivers results. A
        // CompositeSubscription cannot be reused after unsubscribe, because it unsubscribes
        // anything added later, so a new one is created.
        if (activity.subscriptions != null) {
            activity.subscriptions.unsubscribe();
        }
        activity.subscriptions = new CompositeSubscription();
        // deepLinkController must be non-null here; LoadWorkspaceRunnable takes its deep-link
        // branch only in that case.
        activity.subscriptions.add(activity.deepLinkController.withDependencies(activity.activity, activity.project, activity.appState).getVideoObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImportResultAction(this), new ImportErrorAction(this)));
    }
}
