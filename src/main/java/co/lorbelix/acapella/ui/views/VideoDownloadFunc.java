/*
 * RxJava function that writes the received video bytes to the callback's video path and also to a
 * second file beside it, then emits a fixed status string.
 */
package co.lorbelix.acapella.ui.views;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

class VideoDownloadFunc implements Func1 {
    final EditorForMyProjectPostLayout layout;

    VideoDownloadFunc(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public Object call(Object object) {
        return downloadVideo((byte[]) object);
    }

    public Observable<String> downloadVideo(byte[] postVideo) {
        // Null input, or an array of one byte or fewer, is not written, but the status string is
        // still emitted.
        if (postVideo != null && postVideo.length > 1) {
            String videoPath = layout.callbackRef.get().getVideoPath();

            FileUtils.writeBytes(postVideo, new File(videoPath));
            // The second path replaces acapellavideo.mp4 with acapellaVideoOnly.mp4. A path that
            // lacks that name maps to itself.
            String videoOnlyPath = videoPath.replace("acapellavideo.mp4", "acapellaVideoOnly.mp4");
            FileUtils.writeBytes(postVideo, new File(videoOnlyPath));
        }
        return Observable.just("Downloading video");
    }
}
