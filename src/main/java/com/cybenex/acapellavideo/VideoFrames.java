/*
 * Pairs background and overlay contexts; finished only when both end.
 */
package com.cybenex.acapellavideo;

final class VideoFrames {
    VideoContext src;
    VideoContext dst;
    int frameNumber;

    final boolean eof() {
        return src.eof() && dst.eof();
    }
}
