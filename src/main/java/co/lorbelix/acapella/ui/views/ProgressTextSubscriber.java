/*
 * Main-thread handler that writes the formatted remaining time into the tab view as text. The
 * value is cast to String, and nothing happens when tabView is null.
 */
package co.lorbelix.acapella.ui.views;

import android.widget.TextView;

import rx.functions.Action1;

/*package*/ class ProgressTextSubscriber implements Action1<Object> {
    final RecordingCallbackImpl parent;

    /*package*/ ProgressTextSubscriber(RecordingCallbackImpl parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object o) {
        this.showProgressText((String)o);
    }

    public void showProgressText(String duration) {
        if (parent.layout.tabView != null) {
            ((TextView)parent.layout.tabView).setText(duration);
        }
    }
}
