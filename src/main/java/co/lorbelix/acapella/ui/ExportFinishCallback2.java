/*
 * Ignores the first session check's result and starts a direct session check, whose reply goes to
 * a new ExportStatusCallback.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ExportFinishCallback2 implements SingleResultCallback<String>  {
    final ExportFinisher parent;

    ExportFinishCallback2(ExportFinisher parent) {
        this.parent=parent;
    }

    @Override
    public void onResult(String ignored) {
        if (parent.activity.activity != null)
            parent.activity.activity.requestSessionCheckDirect(new ExportStatusCallback(this));
    }
}
