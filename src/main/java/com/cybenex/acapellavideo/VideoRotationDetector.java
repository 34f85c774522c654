/*
 * Finds a video's rotation in degrees. It first reads the container's rotation metadata and
 * accepts only 0, 90, 180 or 270. Otherwise it prepares a MediaPlayer and reports 90 when the
 * decoded size is taller than wide. This fallback blocks the caller for up to 500 ms on the
 * instance monitor, and the size callback can wake it early.
 */
package com.cybenex.acapellavideo;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

public final class VideoRotationDetector {
    /**
     * Written only by the size callback, and only with 90; the fallback returns whatever value it
     * holds.
     */
    int mVideoRotation = 0;

    public final int detect(String path) throws IOException {
        MediaMetadataRetriever rotation_retriever = new MediaMetadataRetriever();
        rotation_retriever.setDataSource(path);
        String rotation = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rotation = rotation_retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } else {
            rotation = rotation_retriever.extractMetadata(24);
        }
        if (rotation != null) {
            try {
                int rot = Integer.parseInt(rotation);
                // A non-numeric value, or any value other than these four, falls through to the
                // MediaPlayer check.
                if (rot == 0 || rot == 90 || rot == 180 || rot == 270) {
                    rotation_retriever.release();
                    return rot;
                }
            } catch (NumberFormatException ignored) {
            }
        }

        rotation_retriever.release();

        // No usable metadata: treat a portrait decoded size as a 90 degree rotation.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                    // Landscape or square sizes leave the value unchanged and wake nobody, so the
                    // caller waits out the full timeout.
                    if (w < h) {
                        mVideoRotation = 90;
                        synchronized (VideoRotationDetector.this) {
                            VideoRotationDetector.this.notifyAll();
                        }
                    }
                }
            });
            player.prepare();
            long waitTimeout = 500;
            // wait releases the monitor so the callback, which locks the same object, can call
            // notifyAll; otherwise the wait ends after 500 ms.
            synchronized (VideoRotationDetector.this) {
                try {
                    VideoRotationDetector.this.wait(waitTimeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.release();
        return mVideoRotation;
    }
}
