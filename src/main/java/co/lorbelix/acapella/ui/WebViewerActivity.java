package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

public class WebViewerActivity extends Activity {


    @Bind(R.id.idTermsOfService)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewer);
        ButterKnife.bind(this);

        // Needs a theme with an action bar. getActionBar returns null otherwise.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        String url;
        // Without the "URL" extra, nothing is loaded and the view stays blank.
        if (i != null && i.hasExtra("URL")) {
            url = i.getStringExtra("URL");

            // JavaScript is enabled before loading so the page's scripts run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }


    }

}
