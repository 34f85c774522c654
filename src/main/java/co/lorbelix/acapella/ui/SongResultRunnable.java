/*
 * Ends the activity with the downloaded track: sets it as recording music on the video composer at
 * volume 0.80 for both arguments when a composer exists, then returns the file path and its
 * metadata to the caller with RESULT_OK.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;

import co.lorbelix.acapella.util.MediaItem;

import com.cybenex.acapellavideo.VideoComposer;

import java.util.HashMap;

class SongResultRunnable implements Runnable {
  final PreviewDownloadAction parent;

  SongResultRunnable(PreviewDownloadAction owner) {
    parent = owner;
  }

  public void run() {
    VideoComposer composer;

    composer = parent.activity.appState.getVideoComposer();
    if (composer != null) {
      composer.setMusicWhenRecording(parent.file.getAbsolutePath(), 0.80f, 0.80f);
    }

    MediaItem mediaItem = parent.track.createMetadata(parent.file);

    Intent i = new Intent();
    // A HashMap is Serializable, so all four song values can travel as the single "song.info"
    // intent extra.
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("song.path", parent.file.getAbsolutePath());
    h.put("song.thumbnail", mediaItem.getPath());
    h.put("song.artistname", mediaItem.getTitle());
    h.put("song.title", mediaItem.getAuthor());
    i.putExtra("song.info", h);

    parent.activity.setResult(Activity.RESULT_OK, i);
    parent.activity.finish();
  }
}
