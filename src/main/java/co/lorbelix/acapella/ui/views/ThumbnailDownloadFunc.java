/*
 * RxJava function that writes the received thumbnail bytes to the path given by the layout's
 * callback and then emits a fixed status string.
 */
package co.lorbelix.acapella.ui.views;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

class ThumbnailDownloadFunc implements Func1 {
    final EditorForMyProjectPostLayout layout;

    ThumbnailDownloadFunc(EditorForMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public Object call(Object object) {
        return downloadThumbnail((byte[]) object);
    }

    public Observable<String> downloadThumbnail(byte[] content) {
        // Null input, or an array of one byte or fewer, is not written. The status string is still
        // emitted, so the chain continues either way.
        if (content != null && content.length > 1) {
            String thumbPath = layout.callbackRef.get().getThumbnailPath();
            FileUtils.writeBytes(content, new File(thumbPath));
        }
        return Observable.just("Downloading thumbnail");
    }
}
