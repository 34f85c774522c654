/*
 * Opens the watermark screen from the create activity's watermark tab and expects a result under
 * request code 101.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class WatermarkClickListener implements View.OnClickListener {

    final CreateControllerSetupRunnable parent;

    WatermarkClickListener(CreateControllerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(parent.activity.activity, WatermarkActivity.class);
        parent.activity.activity.startActivityForResult(i, 101);
    }
}
