/*
 * Downloads the artwork for controller.self.item with ITunesApi on the io scheduler and delivers
 * it on the main thread. There ArtworkLoadAction shows it, or ArtworkErrorAction falls back to the
 * app icon.
 */
package co.lorbelix.acapella.ui.controller;

import com.lorbelix.itunesmusicsdk.ITunesApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class LoadArtworkRunnable implements Runnable {

  final ITuneController controller;

  LoadArtworkRunnable(ITuneController controller) {this.controller = controller;}

  @Override
  public void run() {
    new ITunesApi().downLoadWithUserAgent(controller.self.item.getArtworkUrl60())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ArtworkLoadAction(this), new ArtworkErrorAction(this));
  }
}
