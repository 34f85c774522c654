/*
 * Runs on the UI thread after a recording error, applying the layout's disableAction to each view
 * in its views collection.
 */
package co.lorbelix.acapella.ui.views;

import butterknife.ButterKnife;

/*package*/ class ApplyErrorStateRunnable implements Runnable {
    final RecordingCallbackImpl parent;

    /*package*/ ApplyErrorStateRunnable(RecordingCallbackImpl parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ButterKnife.apply(parent.layout.views, parent.layout.disableAction);
    }
}
