/*
 * Runs on the UI thread when recording ends, applying the layout's disableAction to each view in
 * its views collection.
 */
package co.lorbelix.acapella.ui.views;

import butterknife.ButterKnife;

/*package*/ class ApplyEndStateRunnable implements Runnable {
    final RecordingCallbackImpl parent;

    /*package*/ ApplyEndStateRunnable(RecordingCallbackImpl parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ButterKnife.apply(parent.layout.views, parent.layout.disableAction);
    }
}
