package co.lorbelix.acapella.ui;

import android.support.v4.util.Pair;

import rx.functions.Func2;

/**
 * Pairs zipped values in order (video, data). PostToLorbelixAction reads them in this order.
 */
class ZipPairFunc implements Func2<String, String, Pair<String, String>> {

    final ExportStreamsFunc parent;

    ZipPairFunc(ExportStreamsFunc parent) {
        this.parent = parent;
    }

    @Override
    public Pair<String, String> call(String video, String data) {
        return makePair(video, data);
    }

    public Pair<String, String> makePair(String video, String data) {
        return Pair.create(video, data);
    }
}
