/*
 * Click listener that dismisses the dialog it was built with. The tapped view argument is ignored,
 * so every view it is attached to closes that same dialog.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;

    DismissClickListener(EditorForMyProjectPostLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
