/*
 * Error path of the import started by StartImportRunnable. It logs the failure, clears and saves
 * the collaborative-project flag that the start had set, and shows an error dialog whose text
 * depends on the message.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.R;

import rx.functions.Action1;

import timber.log.Timber;

class ImportErrorAction implements Action1<Throwable> {
    final StartImportRunnable owner;

    ImportErrorAction(StartImportRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        handleImportError(throwable);
    }

    public void handleImportError(Throwable throwable) {
        Timber.e(throwable, owner.activity.simpleName);
        owner.activity.appState.preferences.setCollaborativeProject(false).save(owner.activity.activity);
        String message = throwable.getMessage();
        // A message containing error.frame.id.not.allowed picks current_version_not_support; any
        // other message, or a null one, picks failed_to_download.
        int resId = message != null && message.contains("error.frame.id.not.allowed") ? R.string.current_version_not_support : R.string.failed_to_download;
        MainActivity.showErrorDialog(owner.activity, owner.activity.deferredRunnable, resId);
    }
}
