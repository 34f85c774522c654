/*
 * RxJava mapping step that reads the whole content behind a MediaItem's Uri into memory and writes
 * it as music.mp4 in the workspace_music subfolder, then emits the item. Any failure while
 * opening, reading or writing is logged and turned into an emitted null rather than an error
 * signal.
 */
package co.lorbelix.acapella.ui;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import okio.Okio;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.MediaItem;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

class CopyMusicFunc implements Func1<MediaItem, Observable<MediaItem>> {
    final MetronomeMusicActivity activity;

    CopyMusicFunc(MetronomeMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<MediaItem> call(MediaItem mediaItem) {
        return copyMusicFile(mediaItem);
    }

    public Observable<MediaItem> copyMusicFile(MediaItem media) {
        Uri uri = media.getUri();
        InputStream inputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            // readByteArray buffers the entire stream, so memory use grows with the size of the
            // file.
            byte[] bytes = Okio.buffer(Okio.source(inputStream)).readByteArray();
            File musicFolder = FileUtils.getSubDir(activity.activity, "workspace_music");
            FileUtils.writeBytes(bytes, new File(musicFolder, "music.mp4"));
            inputStream.close();
        } catch (Exception e) {
            // This is how a failure reaches the subscriber: Observable.just(null) still emits one
            // item, so downstream code must null-check it.
            media = null;
            Timber.e(e, activity.logTag);
        } finally {
            // The finally block closes the stream on the failure paths too; an error from close is
            // ignored so it cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return Observable.just(media);
    }
}
