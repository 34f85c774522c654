package com.cybenex.acapellavideo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the first video track of a file with MediaExtractor and MediaCodec. Each
 * dequeueOutputBuffer call first feeds the codec one more sample, so callers only pull output.
 */
final class VideoDecoder {
    static final String TAG = VideoDecoder.class.getSimpleName();

    final MediaExtractor mExtractor = new MediaExtractor();
    final MediaCodec mCodec;
    final MediaFormat mInputFormat;
    MediaFormat mOutputFormat;
    boolean mInputDone;
    boolean mConvert;

    /**
     * Throws IOException when the file cannot be read or holds no video track.
     */
    VideoDecoder(String path) throws IOException {
        MediaFormat format = null;
        try {
            mExtractor.setDataSource(path);
            for (int i = 0; i < mExtractor.getTrackCount(); i++) {
                MediaFormat f = mExtractor.getTrackFormat(i);
                if (f.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    mExtractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException(path + " doesn't contain video");
            }
            mInputFormat = format;
            mCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException | RuntimeException e) {
            mExtractor.release();
            throw e;
        }
        try {
            mCodec.configure(format, null, null, 0);
            mCodec.start();
            mOutputFormat = mCodec.getOutputFormat();
        } catch (RuntimeException e) {
            mCodec.release();
            mExtractor.release();
            throw e;
        }
    }

    static int getFormatInteger(MediaFormat format, String key, int defaultValue) {
        return format != null && format.containsKey(key) ? format.getInteger(key) : defaultValue;
    }

    MediaFormat getOutputFormat() {
        return mOutputFormat;
    }

    /**
     * The rotation in degrees that the file asks for (0 when it names none).
     */
    int getRotation() {
        return getFormatInteger(mInputFormat, MediaFormat.KEY_ROTATION, 0);
    }

    /**
     * Duration in microseconds, 0 when unknown.
     */
    long getDuration() {
        return mInputFormat.containsKey(MediaFormat.KEY_DURATION) ? mInputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
    }

    /**
     * The engine works on NV12 (semi-planar) frames and the encoder takes those (encode makes them
     * planar itself where it must), so planar decoder output is converted to semi-planar.
     */
    void setupOutputConverter(int encoderColorFormat) {
        mConvert = getFormatInteger(mOutputFormat, MediaFormat.KEY_COLOR_FORMAT, 0)
                == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    boolean needConvertOutput() {
        return mConvert;
    }

    /**
     * Copies an I420 frame (Y plane, U plane, V plane) from buf into dst as NV12 (Y plane, then U
     * and V interleaved), using the output format's stride and slice height.
     */
    void convertOutput(ByteBuffer buf, MediaCodec.BufferInfo info, byte[] dst) {
        int width = getFormatInteger(mOutputFormat, MediaFormat.KEY_WIDTH, 0);
        int height = getFormatInteger(mOutputFormat, MediaFormat.KEY_HEIGHT, 0);
        int stride = Math.max(getFormatInteger(mOutputFormat, "stride", width), width);
        int sliceHeight = Math.max(getFormatInteger(mOutputFormat, "slice-height", height), height);
        int ySize = stride * sliceHeight;
        int chromaSize = ySize / 4;
        buf.position(info.offset);
        buf.get(dst, 0, Math.min(ySize, dst.length));
        for (int i = 0; i < chromaSize && ySize + 2 * i + 1 < dst.length; i++) {
            dst[ySize + 2 * i] = buf.get(info.offset + ySize + i);
            dst[ySize + 2 * i + 1] = buf.get(info.offset + ySize + chromaSize + i);
        }
        buf.rewind();
    }

    /**
     * Feeds the codec the next sample (or end of stream), then waits up to timeoutUs for output.
     * A format change is recorded and returned as INFO_OUTPUT_FORMAT_CHANGED.
     */
    int dequeueOutputBuffer(long timeoutUs, MediaCodec.BufferInfo info) {
        if (!mInputDone) {
            int inIdx = mCodec.dequeueInputBuffer(timeoutUs);
            if (inIdx >= 0) {
                int size = mExtractor.readSampleData(mCodec.getInputBuffer(inIdx), 0);
                if (size < 0) {
                    mCodec.queueInputBuffer(inIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    mInputDone = true;
                } else {
                    mCodec.queueInputBuffer(inIdx, 0, size, mExtractor.getSampleTime(), 0);
                    mExtractor.advance();
                }
            }
        }
        int outIdx = mCodec.dequeueOutputBuffer(info, timeoutUs);
        if (outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            mOutputFormat = mCodec.getOutputFormat();
        }
        return outIdx;
    }

    ByteBuffer getOutputBuffer(int index) {
        return index >= 0 ? mCodec.getOutputBuffer(index) : null;
    }

    void releaseOutputBuffer(int index) {
        mCodec.releaseOutputBuffer(index, false);
    }

    void close() {
        mCodec.stop();
        mCodec.release();
        mExtractor.release();
    }
}
