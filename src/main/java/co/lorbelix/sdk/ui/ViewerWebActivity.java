/*
 * Shows the web page named by the "url" intent extra in a WebView with JavaScript turned on, and
 * hands RESULT_OK back to the caller when the user presses back.
 */
package co.lorbelix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.lorbelix.sdk.R;

public class ViewerWebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer_web);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.idWebViewer);
        Intent intent = getIntent();
        // With no intent or no "url" extra the layout still shows, but nothing is loaded.
        if (intent != null) {
            if (intent.hasExtra("url")) {
                String url = intent.getStringExtra("url");
                // Links tapped inside the page load into this same WebView and are not handed to
                // another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return false;
                    }
                });
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity with RESULT_OK; it does not step back through the page
        // history first.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
