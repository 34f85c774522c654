/*
 * Runs on the UI thread after an export error: it hides the progress bar and shows a centred,
 * untitled dialog with the memory space message and both buttons hidden.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.lorbelix.acapella.R;

class MemorySpaceDialogRunnable implements Runnable {

    final ExportScreenCallback parent;

    MemorySpaceDialogRunnable(ExportScreenCallback owner) {
        parent = owner;
    }

    @Override
    public void run() {
        parent.activity.progressBar.setVisibility(View.GONE);
        Dialog dialog = new Dialog(parent.activity.activity, R.style.dialog_custom_style);
        // requestWindowFeature has to run before setContentView.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog0);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Touches outside do not dismiss it, and with both buttons hidden the back key is the
        // dialog's default way out.
        dialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) dialog.findViewById(R.id.idTextView);
        text.setText(parent.activity.getResources().getString(R.string.memory_space_issue));
        Button ok = (Button) dialog.findViewById(R.id.idButton1);
        ok.setVisibility(View.GONE);
        Button cancel = (Button) dialog.findViewById(R.id.idButton2);
        cancel.setVisibility(View.GONE);
        dialog.show();
    }
}
