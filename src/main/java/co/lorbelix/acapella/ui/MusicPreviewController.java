package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.util.MediaItem;

import com.lorbelix.itunesmusicsdk.model.ItemITune;

import java.io.File;

/**
 * One song row of Find music: its item, its preview player and its option buttons.
 */
public interface MusicPreviewController {

    ItemITune getItem();

    /**
     * True when the song's preview may be used as is; otherwise only a song the service holds
     * whole can be used.
     */
    boolean isEnabled();

    void prepare();

    void pause();

    void resume();

    void pausePlayback();

    void stop();

    void reset();

    View getViewById(int id);

    /**
     * Describes the song saved at output.
     */
    MediaItem createMetadata(File output);
}
