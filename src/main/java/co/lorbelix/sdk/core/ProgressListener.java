/*
 * Callback receiving the bytes written so far and the total content length.
 */
package co.lorbelix.sdk.core;

public interface ProgressListener {
    void update(long bytesRead, long contentLength);
}
