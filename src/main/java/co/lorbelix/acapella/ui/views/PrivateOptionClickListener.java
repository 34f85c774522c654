/*
 * Handles a tap on the private option of the visibility dialog. It hides the public check found
 * through the dialog and fades in the private check inside the tapped view from alpha 0 to 1 over
 * 500 ms. Unlike the public option, it sets no button tag.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;

import co.lorbelix.acapella.R;

class PrivateOptionClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;

    PrivateOptionClickListener(EditorForMyProjectPostLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        View publicEntity = this.dialog.findViewById(R.id.idDPublic);
        View publiCheck = publicEntity.findViewById(R.id.idDPublicCheck);
        publiCheck.setVisibility(View.GONE);

        View privateCheck = view.findViewById(R.id.idDPrivateCheck);
        privateCheck.setVisibility(View.VISIBLE);
        privateCheck.setAlpha(.0f);
        privateCheck.animate().alpha(1.0f).setDuration(500).start();
    }
}
