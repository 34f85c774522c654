/*
 * Handles a tap on the public option. It tags the stored button with true, hides the private check
 * found through the dialog, and fades in the public check inside the tapped view from alpha 0 to 1
 * over 500 ms.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import co.lorbelix.acapella.R;

class PublicOptionClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Button button;
    final Dialog dialog;

    PublicOptionClickListener(EditorForMyProjectPostLayout layout, Button button, Dialog dialog) {
        this.layout = layout;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A Boolean tag matches what VisibilityClickListener unboxes from its tapped view's tag.
        this.button.setTag(Boolean.valueOf(true));
        View privateEnity = this.dialog.findViewById(R.id.idDPrivate);
        View privateCheck = privateEnity.findViewById(R.id.idDPrivateCheck);
        privateCheck.setVisibility(View.GONE);

        // The check is searched inside the tapped view, so this listener must sit on the view that
        // contains idDPublicCheck.
        View publicCheck = view.findViewById(R.id.idDPublicCheck);
        publicCheck.setVisibility(View.VISIBLE);
        publicCheck.setAlpha(.0f);
        publicCheck.animate().alpha(1.0f).setDuration(500).start();
    }
}
