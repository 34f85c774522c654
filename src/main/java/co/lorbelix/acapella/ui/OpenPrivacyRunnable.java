/*
 * Starts the web viewer activity with the privacy page address in its "URL" extra.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class OpenPrivacyRunnable implements Runnable {
  final InfoActivity activity;

  OpenPrivacyRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
    Intent i = new Intent(activity, WebViewerActivity.class);
    i.putExtra("URL", "https://app-docs.example/TOS/PP_en.html");
    activity.startActivity(i);
  }
}
