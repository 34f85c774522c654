/*
 * Applies a picked MediaItem to the music screen. It plays the item's Uri, fills the text views,
 * writes any embedded thumbnail to workspace_music/thumbnail.jpg and shows it, and saves both
 * names to preferences. A null item or a null Uri changes nothing.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.MediaItem;

import rx.functions.Action1;

class MusicLoadedAction implements Action1<MediaItem> {
    final MetronomeMusicActivity activity;

    MusicLoadedAction(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(MediaItem mediaItem) {
        applyMusicInfo(mediaItem);
    }

    public void applyMusicInfo(MediaItem mediaItem) {
        if (mediaItem != null) {
            Uri uri = mediaItem.getUri();
            if (uri != null) {
                activity.playUri(uri);
                // The item's author goes into titleMusic and is saved as the music name; its title
                // goes into artistName and is saved as the artist name, matching the variable
                // names below.
                String songTitle = mediaItem.getAuthor();
                if (songTitle != null) {
                    activity.titleMusic.setText(songTitle);
                }
                String artist = mediaItem.getTitle();
                if (artist != null) {
                    activity.artistName.setText(artist);
                }
                byte[] thumbnail = mediaItem.getThumbnail();
                // The bytes are saved as thumbnail.jpg whatever their format, which is the file
                // LoadMusicRunnable reads back. decodeByteArray returns null for bytes that are
                // not an image, and setImageBitmap then shows nothing.
                if (thumbnail != null) {
                    File musicFolder = FileUtils.getSubDir(activity.activity, "workspace_music");
                    FileUtils.writeBytes(thumbnail, new File(musicFolder, "thumbnail.jpg"));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
                    activity.musicThumbnail.setImageBitmap(bitmap);
                }
                // Null names are passed on to preferences as well.
                activity.appState.preferences
                        .setMusicArtistName(artist)
                        .setMusicName(songTitle)
                        .save(activity.activity);
            }
        }
    }
}
