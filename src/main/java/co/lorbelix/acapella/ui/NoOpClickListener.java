/*
 * Click handler that does nothing; it is used for the filters tab.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CreateControllerSetupRunnable parent;

    NoOpClickListener(CreateControllerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {

    }
}
