/*
 * Success callback for a preview download. It posts a SongResultRunnable, built around this
 * action, to the activity's handler, so the follow-up runs on that handler's thread. The delivered
 * String is not passed along.
 */
package co.lorbelix.acapella.ui;

import java.io.File;

import rx.functions.Action1;

class PreviewDownloadAction implements Action1<String> {

    final FindMusicActivity activity;
    final File file;
    final MusicPreviewController track;

    PreviewDownloadAction(FindMusicActivity activity, File file, MusicPreviewController track) {
        this.activity = activity;
        this.file = file;
        this.track = track;
    }

    @Override
    public void call(String s) {
        handleDownload(s);
    }


    public void handleDownload(String fileName) {
        activity.handler.post(new SongResultRunnable(this));
    }
}
