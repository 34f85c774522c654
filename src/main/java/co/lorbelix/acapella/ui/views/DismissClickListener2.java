package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

/*package*/ class DismissClickListener2 implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;

    /*package*/ DismissClickListener2(EditorForMyProjectPostLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any click on the view closes the dialog this listener was built with.
        dialog.dismiss();
    }
}
