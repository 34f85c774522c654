/*
 * Permission callback for the create screen that calls onPermissionsGranted only when the result
 * equals PERMISSION_GRANTED; the -1 value from AdActivity does nothing.
 */
package co.lorbelix.acapella.ui;

import android.content.pm.PackageManager;

import co.lorbelix.acapella.util.SingleResultCallback;

class CreateGrantedCallback implements SingleResultCallback<Integer> {

    final CreateActivity activity;

    CreateGrantedCallback(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer result) {
        if(result == PackageManager.PERMISSION_GRANTED) activity.onPermissionsGranted();
    }
}
