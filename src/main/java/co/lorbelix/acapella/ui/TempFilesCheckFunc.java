/*
 * Rx function that maps a VideoComposerHelper to a one-item Observable reporting whether the
 * helper has a result video.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.util.VideoComposerHelper;

import com.cybenex.acapellavideo.PlaceHolder;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class TempFilesCheckFunc implements Func1<VideoComposerHelper, Observable<Boolean>> {

    final CreateActivity activity;

    TempFilesCheckFunc(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> call(VideoComposerHelper helper) {
        return checkTempFilesReady(helper);
    }

    public Observable<Boolean> checkTempFilesReady(VideoComposerHelper helper) {
        boolean allWorkspaceTempsReady = true;
        String workspace = helper.getWorkspacePath();
        List<PlaceHolder> cells = helper.getCells();
        for (PlaceHolder cell : cells) {
            // A cell with no temp AAC file name, or whose file is missing, ends the scan early.
            String tempAudiofile = cell.getTempAacFileName(workspace);
            if (tempAudiofile == null) {
                allWorkspaceTempsReady = false;
                break;
            }
            File file = new File(tempAudiofile);
            if (!file.exists())  {
                allWorkspaceTempsReady = false;
                break;
            }
        }
        // The emitted value depends only on hasResultVideo. Observable.just emits it once and
        // completes, so the check fits in an Rx chain.
        return Observable.just(helper.hasResultVideo());
    }
}
