/*
 * Click handler that asks the editor layout to prepare the project, then dismisses the dialog it
 * was built with.
 */
package co.lorbelix.acapella.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class ContextDismissClickListener implements View.OnClickListener {
    final EditorForMyProjectPostLayout layout;
    final Dialog dialog;
    final Context context;

    ContextDismissClickListener(EditorForMyProjectPostLayout layout, Context context, Dialog dialog) {
        this.layout = layout;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // prepareProject receives the application context rather than the context handed to this
        // listener.
        this.layout.prepareProject(this.context.getApplicationContext());
        this.dialog.dismiss();
    }
}
