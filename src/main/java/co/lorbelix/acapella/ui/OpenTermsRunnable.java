/*
 * Starts the web viewer activity with the terms page address in its "URL" extra.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;

class OpenTermsRunnable implements Runnable {
  final InfoActivity activity;

  OpenTermsRunnable(InfoActivity a) {
    this.activity = a;
  }

  public void run() {
    Intent i = new Intent(activity, WebViewerActivity.class);
    i.putExtra("URL", "https://app-docs.example/TOS/TOS_en.html");
    activity.startActivity(i);
  }
}
