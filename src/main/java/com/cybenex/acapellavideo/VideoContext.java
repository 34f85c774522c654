/*
 * Tracks one decoder together with the image its frames are copied into and the BufferInfo of the
 * last dequeued output. fetchVideoFrame drains decoder output until a frame at or after a target
 * time has been copied, and frameReady and eof tell the caller when to stop. A null decoder gives
 * a context that is at end of stream from the start, so its image stays fixed.
 */
package com.cybenex.acapellavideo;

import android.media.MediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

final class VideoContext {
    VideoDecoder decoder;
    NV12Image img;
    MediaCodec.BufferInfo info;

    VideoContext(VideoDecoder decoder, NV12Image preallocImg) {
        this.decoder = decoder;
        this.img = preallocImg;
        info = new MediaCodec.BufferInfo();
        // Starts below frame 0's target of -16666 µs, so frameReady is false at first and the
        // first frame gets fetched.
        info.presentationTimeUs = -33333; // 33ms
        // Marked as ended so frameReady returns true, and callers that check it never fetch from a
        // context without a decoder.
        if (decoder == null) {
            info.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        }
    }

    final boolean eof() {
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    final boolean frameReady(long presentationTimeUs) {
        return decoder == null || eof() || info.presentationTimeUs >= presentationTimeUs;
    }

    // returns true while more output is still needed
    final boolean fetchVideoFrame(long presentationTimeUs) {
        boolean fetched = false;
        // Each dequeue overwrites info, so the decoder's end-of-stream flag lands where eof()
        // reads it.
        int outputbufferId = decoder.dequeueOutputBuffer(100, info);
        if (outputbufferId >= 0) {
            // Frames earlier than the target are released without being copied, so they are
            // dropped.
            if (info.presentationTimeUs >= presentationTimeUs) {
                ByteBuffer buf = decoder.getOutputBuffer(outputbufferId);
                if (buf.limit() > 0) {
                    if (info.size > 0) {
                        img.resizeData(info.size);
                        if (decoder.needConvertOutput()) {
                            decoder.convertOutput(buf, info, img.getData());
                        } else {
                            buf.get(img.getData(), 0, info.size);
                            buf.rewind();
                        }
                        fetched = true;
                    }
                }
            }
            decoder.releaseOutputBuffer(outputbufferId);
        }
        return !fetched && !eof();
    }

    void saveDbg(String path) {
        if (decoder != null) {
            String json = decoder.mOutputFormat.toString();
            File file = new File(path + ".fmt.txt");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(json.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            img.storeToFile(path + ".nv12");
        }
    }

}
