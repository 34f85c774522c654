/*
 * Opens the web viewer activity on the attribution page, passing the page address under the "URL"
 * extra key.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class OpenAttributionRunnable implements Runnable {
  final InfoActivity activity;

  OpenAttributionRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
    Intent i = new Intent(activity, WebViewerActivity.class);
    i.putExtra("URL", "https://app-docs.example/android/attribution/Attribution_v2.html");
    activity.startActivity(i);
  }
}
