/*
 * Rx function that turns a VideoSource into pairs of the composed stream and the project data for
 * posting. zip pairs the two sources item by item and ends when the shorter one ends.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.util.Pair;

import co.lorbelix.acapella.ui.controller.VideoSource;

import com.cybenex.acapellavideo.PlaceHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class ExportStreamsFunc implements Func1<VideoSource, Observable<Pair<String, String>>> {

    final CreateActivity activity;

    ExportStreamsFunc(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Pair<String, String>> call(VideoSource videoSource) {
        return zipExportStreams(videoSource);
    }

    public Observable<Pair<String, String>> zipExportStreams(VideoSource source) {
        List<PlaceHolder> cells = activity.project.getCells();
        Observable<String> data;
        // Data loads offline only when preferences mark the project as collaborative and the
        // activity's collaborative flag is also set; any other combination loads online.
        if (activity.appState.preferences.isCollaborativeProject() && activity.collaborative) {
            data = source.loadOffline();
        } else {
            data = source.loadOnline();
        }
        return Observable.zip(source.composeFromPlaceHolders(cells), data, new ZipPairFunc(this));
    }
}
