/*
 * Listener that ComposerCommand also hands any exception it catches.
 */
package co.lorbelix.acapella.util;

import com.cybenex.acapellavideo.VideoComposerAPI;

public interface ErrorListener extends VideoComposerAPI.Listener {
    public void onError(Exception e);
}
