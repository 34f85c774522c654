/*
 * Surface listener that plays the item layout's pending URL once the TextureView's surface exists.
 * The URL string is parsed into a Uri for the data source; the layout's listeners are attached, a
 * Surface over the texture is bound and the player prepares asynchronously, so playback starts in
 * the prepared listener.
 */
package co.lorbelix.acapella.ui.views;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import timber.log.Timber;

class UriSurfaceListener implements TextureView.SurfaceTextureListener {
    final ItemMyProjectPostLayout layout;

    UriSurfaceListener(ItemMyProjectPostLayout layout) {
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
            // Skipped if there is no pending URL or the error listener has already released and
            // cleared the player.
            if (layout.pendingUrl != null && layout.mediaPlayer != null) {
                layout.mediaPlayer.setDataSource(this.layout.getContext(), Uri.parse(layout.pendingUrl));
                layout.mediaPlayer.setOnPreparedListener(layout.preparedListener);
                layout.mediaPlayer.setOnCompletionListener(layout.completionListener);
                layout.mediaPlayer.setOnErrorListener(layout.errorListener);
                layout.mediaPlayer.setSurface(new Surface(surface));
                layout.mediaPlayer.prepareAsync();
            }

        } catch (Exception e) {
            // Exceptions from setDataSource or prepareAsync, such as an illegal player state or an
            // unusable URI, are logged at info level and swallowed.
            Timber.i(e, "Failed onSurfaceTextureAvailable");
        }
    }


}
