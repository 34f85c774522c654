/*
 * Callback for the session check that ImportTaskRunnable starts. When the reported string contains
 * finish, it requests a direct session check with a null callback; any other value is dropped.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.SingleResultCallback;

class ImportStatusCallback implements SingleResultCallback<String> {
    final ImportTaskRunnable owner;

    ImportStatusCallback(ImportTaskRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String value) {
        if (value.contains("finish")) {
            owner.activity.activity.requestSessionCheckDirect(null);
        }
    }
}
