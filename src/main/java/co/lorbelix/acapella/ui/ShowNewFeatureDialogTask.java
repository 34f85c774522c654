/*
 * Builds a centered new-feature dialog whose WebView loads a tutorial video, stores it in
 * popupDialog and shows it. NewFeatureKeyListener is attached so that the back key blanks the page
 * before the dialog closes.
 */
package co.lorbelix.acapella.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import co.lorbelix.acapella.R;

class ShowNewFeatureDialogTask implements Runnable {
    final MainActivity activity;

    ShowNewFeatureDialogTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Each run creates a new Dialog and overwrites popupDialog with it.
        activity.popupDialog = new Dialog(activity.activity, R.style.new_feature_dialog);
        activity.popupDialog.setContentView(R.layout.dialog_new_feature);
        activity.popupDialog.getWindow().setGravity(Gravity.CENTER);
        // Taps outside do not cancel the dialog, so the back key, which NewFeatureKeyListener
        // sees, is the dismissal route handled here.
        activity.popupDialog.setCanceledOnTouchOutside(false);
        WebView webView = (WebView) activity.popupDialog.findViewById(R.id.idDNFWebViewer);
        webView.loadUrl("https://media.example/tutorial/collab.mp4");
        webView.setVisibility(View.VISIBLE);
        activity.popupDialog.setOnKeyListener(new NewFeatureKeyListener(this, webView));
        activity.popupDialog.show();
    }
}
