/*
 * Opens the in-app purchase screen while the 3-minute duration is not bought, closing an open
 * custom picker first. Once it is bought, the click does nothing.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

class LengthPurchaseClickListener implements View.OnClickListener {
    final SelectLengthActivity activity;

    LengthPurchaseClickListener(SelectLengthActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.appState.preferences.isFeaturedInAppPurchased3MinDuration()) {
            if (activity.customPicker != null && activity.customPicker.getVisibility() == View.VISIBLE) {
                activity.customPicker.setVisibility(View.GONE);
            }
            Intent intent=new Intent(activity,InAppPurchaseActivity.class);
            // Request code 1000 marks this launch when its result comes back to the activity.
            activity.startActivityForResult(intent,1000);
        }
    }
}
