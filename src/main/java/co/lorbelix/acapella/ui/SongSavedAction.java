/*
 * Final step when a song's bytes arrive. It hides the progress bar, writes the bytes into the
 * workspace_music folder and points the shared VideoComposer's recording music at that file. It
 * then finishes FindMusicActivity with RESULT_OK and a map that describes the song.
 */
package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.MediaItem;

import com.cybenex.acapellavideo.VideoComposer;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

class SongSavedAction implements Action1<byte[]> {

    final FindMusicActivity activity;
    final MusicPreviewController track;

    SongSavedAction(FindMusicActivity activity, MusicPreviewController track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public void call(byte[] bytes) {
        handleSong(bytes);
    }


    public void handleSong(byte[] data) {

        activity.progressBar.setVisibility(ProgressBar.GONE);

        File root = FileUtils.getSubDir(activity.activity, "workspace_music");

        // The song is always written to the same music.mp4, which the metronome music screen reloads,
        // so each chosen song replaces the last.
        File song = FileUtils.writeBytes(data, new File(root, "music.mp4"));

        VideoComposer videoComposer = activity.appState.getVideoComposer();

        if (videoComposer != null) {
            // Both float arguments are 0.8F. The step is skipped when the app state holds no
            // composer.
            videoComposer.setMusicWhenRecording(song.getAbsolutePath(), 0.8F, 0.8F);
        }

        // The metadata is built against the same folder, and it supplies the thumbnail path and
        // the text fields for the map.
        MediaItem item = track.createMetadata(root);

        Intent intent = new Intent();
        HashMap map = new HashMap();
        map.put("song.path", song.getAbsolutePath());
        map.put("song.thumbnail", item.getPath());
        map.put("song.artistname", item.getTitle());
        map.put("song.title", item.getAuthor());
        // A HashMap is Serializable, so it is stored as a Serializable extra. The caller must read
        // it back under "song.info" using the same key strings.
        intent.putExtra("song.info", map);
        activity.setResult(Activity.RESULT_OK, intent);

        // setResult has to come before finish so the caller receives the result.
        activity.finish();
    }
}
