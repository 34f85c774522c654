/*
 * Click handler whose only effect is dismissing the Dialog passed to its constructor.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

/*package*/ class DeleteCancelClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;

    /*package*/ DeleteCancelClickListener(EditorForMyProjectPostLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
