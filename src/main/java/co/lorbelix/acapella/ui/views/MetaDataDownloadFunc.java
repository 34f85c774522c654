package co.lorbelix.acapella.ui.views;

import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.sdk.server.models.metaappdata.Clip;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;

import com.cybenex.acapellavideo.PlaceHolder;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Splits one byte array holding every clip's file, laid end to end in clip order, into separate
 * audio files, one per matching placeholder cell.
 */
class MetaDataDownloadFunc implements Func1 {
    final EditorForMyProjectPostLayout layout;
    final MetaAppData data;

    MetaDataDownloadFunc(EditorForMyProjectPostLayout layout, MetaAppData data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public Object call(Object object) {
        return downloadMetaData((byte[]) object);
    }

    public Observable<String> downloadMetaData(byte[] meta) {
        // Read position in meta; it moves past each clip's bytes, whether or not a cell takes them.
        int offset = 0;
        if (meta != null && meta.length > 1) {
            List<PlaceHolder> placeHolders = layout.callbackRef.get().getCells();

            int index = 0;
            List<Clip> clips = data.getClips();
            int numClips = clips.size();
            for (; index < numClips; index++) {
                Clip clip = clips.get(index);
                int size = clip.getFileSize().intValue();
                if (size > 0) {
                    // Clips of size zero take no bytes. The loop stops at the first clip with no
                    // placeholder or with more bytes than remain. Example: clips of 100, 0 and 50
                    // bytes over a 150-byte array take bytes 0–99 and 100–149.
                    if (index >= placeHolders.size() || size > meta.length - offset) {
                        break;
                    }
                    PlaceHolder cell = placeHolders.get(index);
                    String cellFilePath = layout.callbackRef.get().getCellFilePath(cell.getId());
                    // We have an audio file path
                    if (cellFilePath != null) {
                        // Each cell's .wav path is written as .m4a.
                        String urlString = cellFilePath.replace(".wav", ".m4a");
                        File outFile = new File(urlString);
                        byte[] fileContents = new byte[size];
                        if (fileContents != null) {
                            System.arraycopy(meta, offset, fileContents, 0, size);
                            FileUtils.writeBytes(fileContents, outFile);
                        }
                    }
                    offset = offset + size;
                }
            }
        }
        return Observable.just("Downloading App Meta Data");
    }
}
