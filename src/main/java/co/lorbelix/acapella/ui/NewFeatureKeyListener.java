/*
 * Key listener for the new-feature dialog. For the back key only, it replaces the WebView's page
 * with a blank one; all other keys pass through untouched.
 */
package co.lorbelix.acapella.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

class NewFeatureKeyListener implements DialogInterface.OnKeyListener {
    final ShowNewFeatureDialogTask owner;
    final WebView webView;

    NewFeatureKeyListener(ShowNewFeatureDialogTask owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Stop the video playback when the dialog is closed with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("about:blank");
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs after the page is blanked.
        return false;
    }
}
