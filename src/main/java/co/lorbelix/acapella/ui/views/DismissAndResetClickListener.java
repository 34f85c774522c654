/*
 * Click handler that closes its dialog and then puts the editor views back into their enabled
 * state.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;

class DismissAndResetClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;

    DismissAndResetClickListener(EditorForMyProjectPostLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // ButterKnife.apply runs the layout's enablingSetter on each view in editorLayouts with
        // the value true.
        ButterKnife.apply(layout.editorLayouts, layout.enablingSetter, true);
    }
}
