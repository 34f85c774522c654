/*
 * Cancel button of the no-headphone dialog. It only cancels the dialog, so the cell index saved
 * earlier stays stored and no recording starts.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.View;

class HeadphoneCancelClickListener implements View.OnClickListener {
    final PlaceHolderHeadphoneClickListener outer;
    final Dialog dialog;

    HeadphoneCancelClickListener(PlaceHolderHeadphoneClickListener outer, Dialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
