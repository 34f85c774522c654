/*
 * Restores the last music track. If music.mp4 is found, it fills the artist and title views from
 * saved preferences, plays that file, and shows thumbnail.jpg through Picasso when that file
 * exists too. Without music.mp4 nothing changes, even when a thumbnail is present.
 */
package co.lorbelix.acapella.ui;

import com.squareup.picasso.Picasso;

import java.io.File;

import co.lorbelix.acapella.util.FileUtils;

class LoadMusicRunnable implements Runnable {
    final MetronomeMusicActivity activity;

    LoadMusicRunnable(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File source = FileUtils.findFileByName(activity.activity, "music.mp4");
        if (source != null) {
            String artist = activity.appState.preferences.getMusicArtistName();
            // A null preference leaves the view's current text in place instead of clearing it.
            if (artist != null) {
                activity.artistName.setText(artist);
            }
            String title = activity.appState.preferences.getMusicName();
            if (title != null) {
                activity.titleMusic.setText(title);
            }
            activity.playFile(source);
            File thumbnail = FileUtils.findFileByName(activity.activity, "thumbnail.jpg");
            if (thumbnail != null) {
                Picasso.with(activity.activity).load(thumbnail.getAbsoluteFile()).into(activity.musicThumbnail);
            }
        }
    }
}
