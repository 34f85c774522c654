/*
 * Callbacks for using, buying or selecting a preview item and for reporting progress state
 * changes.
 */
package co.lorbelix.acapella.ui;

public interface ListListener {
    void onUseSong(MusicPreviewController item);
    void onBuy(MusicPreviewController item);
    void onProgress(int state);
    void onSelect(MusicPreviewController item);
}
