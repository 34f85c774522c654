/*
 * Surface listener that plays the item layout's cached local file once the TextureView's surface
 * exists. When the surface becomes available it sets the file as the MediaPlayer's data source,
 * attaches the layout's prepared, completion and error listeners, binds a Surface over the texture
 * and prepares asynchronously, so playback starts in the prepared listener rather than here.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import timber.log.Timber;

class FileSurfaceListener implements TextureView.SurfaceTextureListener {
    final ItemMyProjectPostLayout layout;

    FileSurfaceListener(ItemMyProjectPostLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // Nothing happens if the file or the player has already been cleared, for example
            // after the error listener released the player.
            if (layout.cachedFile != null && layout.mediaPlayer != null) {
                layout.mediaPlayer.setDataSource(this.layout.getContext(), Uri.fromFile(layout.cachedFile));
                layout.mediaPlayer.setOnPreparedListener(layout.preparedListener);
                layout.mediaPlayer.setOnCompletionListener(layout.completionListener);
                layout.mediaPlayer.setOnErrorListener(layout.errorListener);
                layout.mediaPlayer.setSurface(new Surface(surface));
                layout.mediaPlayer.prepareAsync();
            }

        } catch (Exception e) {
            // Failures such as a bad data source or a player in the wrong state are logged at info
            // level and swallowed, leaving the player unprepared.
            Timber.i(e, "Failed onSurfaceTextureAvailable");
        }
    }


}
