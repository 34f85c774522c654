/*
 * Applies song data given as a string map. It plays the file at song.path, loads song.thumbnail
 * through Picasso into a ThumbnailTarget that saves and shows it, fills the artist and title views
 * when those keys exist, and saves both names to preferences.
 */
package co.lorbelix.acapella.ui;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

import rx.functions.Action1;

class SongInfoAction implements Action1<Map<String, String>> {
    final MetronomeMusicActivity activity;

    SongInfoAction(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Map<String, String> map) {
        applySongInfo(map);
    }

    public void applySongInfo(Map<String, String> songInfo) {
        String path = songInfo.get("song.path");
        // song.path must be present, because new File(null) throws NullPointerException.
        activity.playFile(new File(path));
        String thumbnail = songInfo.get("song.thumbnail");
        if (thumbnail != null) {
            // The image arrives asynchronously in ThumbnailTarget, usually after the names below
            // have already been shown and saved.
            Picasso.with(activity.activity).load(thumbnail).noFade().into(new ThumbnailTarget(this));
        }
        String artistName = songInfo.get("song.artistname");
        if (artistName != null) {
            activity.artistName.setText(artistName);
        }
        String title = songInfo.get("song.title");
        if (title != null) {
            activity.titleMusic.setText(title);
        }
        // Missing keys are saved as null names, as in MusicLoadedAction.
        activity.appState.preferences
                .setMusicArtistName(artistName)
                .setMusicName(title)
                .save(activity.activity);
    }
}
