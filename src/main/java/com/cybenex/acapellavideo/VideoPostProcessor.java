/*
 * Copies the first audio track of a media file into a new MPEG-4 file, and turns one decoded video
 * frame into an ARGB bitmap. extractAudio moves compressed samples straight from MediaExtractor to
 * MediaMuxer and never decodes them. extractThumbnail drains decoder output up to a requested time
 * and passes the chosen buffer to process. process reads the decoder's output format to crop,
 * rotate and scale the NV12 frame with RenderScript, then converts it to a bitmap. IOExceptions
 * are printed, so a failure leaves no output file or returns a null bitmap.
 */
package com.cybenex.acapellavideo;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoPostProcessor {
    static final String TAG = VideoPostProcessor.class.getSimpleName();

    public static void extractAudio(String path, String audioFileName) {
        Log.i(TAG, "extractAudio audio start");
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);

            MediaFormat audioFormat = null;
            // Only the first track whose MIME type starts with "audio/" is selected, so
            // readSampleData returns that track's samples and no others.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioFormat = format;
                    extractor.selectTrack(i);
                    break;
                }
            }


            if (audioFormat == null) {
                throw new IOException(path +" doesn't contains audio");
            }

            MediaMuxer mediaMuxer = new MediaMuxer(audioFileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int idx = mediaMuxer.addTrack(audioFormat);

            // One buffer and one BufferInfo are reused for every sample; offset is reset to 0 on
            // each pass because readSampleData always fills from index 0.
            ByteBuffer buf = ByteBuffer.allocate(256000);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            mediaMuxer.start();

            // The copy ends on the first read that reports a size of zero or less, which
            // MediaExtractor returns once the track is exhausted.
            do {
                bufferInfo.offset = 0;
                bufferInfo.size = extractor.readSampleData(buf, 0);
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                if (bufferInfo.size > 0) {
                    mediaMuxer.writeSampleData(idx, buf, bufferInfo);
                }
                extractor.advance();
            } while (bufferInfo.size > 0);

            mediaMuxer.stop();
            mediaMuxer.release();

            Log.i(TAG, "extractAudio audio done");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * Decoder buffer sizes default to 960 when the format lacks width or height, and the crop
     * defaults to the whole buffer. A positive slice height replaces the buffer height, and the
     * stride is raised to at least the width, so the NV12 source is described as stride by
     * sliceHeight bytes of luma.
     */
    static Bitmap process(RenderScript rs, VideoDecoder decoder, ByteBuffer buf, int w, int h) {
        MediaFormat format = decoder.getOutputFormat();
        int bufWidth = VideoDecoder.getFormatInteger(format, MediaFormat.KEY_WIDTH, 960);
        int bufHeight = VideoDecoder.getFormatInteger(format, MediaFormat.KEY_HEIGHT, 960);

        Rect srcRect = new Rect(
                VideoDecoder.getFormatInteger(format, "crop-left", 0),
                VideoDecoder.getFormatInteger(format, "crop-top", 0),
                VideoDecoder.getFormatInteger(format, "crop-right", bufWidth-1),
                VideoDecoder.getFormatInteger(format, "crop-bottom", bufHeight-1));
        int sliceHeight = VideoDecoder.getFormatInteger(format, "slice-height", bufHeight);
        if (sliceHeight > 0) {
            bufHeight = sliceHeight;
        }
        int stride = VideoDecoder.getFormatInteger(format, "stride", bufWidth);
        if (stride < bufWidth) {
            stride = bufWidth;
        }
        int rotation = decoder.getRotation();
        // Rounds each side up to a multiple of 16, for example h = 406 gives (406 + 15) & ~15 =
        // 416, and 720 stays 720.
        int alignedWidthW = (w + 15) & ~15;
        int alignedHeightH = (h + 15) & ~15;
        int dstWidth = alignedWidthW;
        int dstHeight = alignedHeightH;
        // Only the size given to the processor is swapped for a quarter turn, for example 720x416
        // becomes 416x720; the bitmap and converter below keep the unswapped aligned size.
        if (rotation == 90 || rotation == 270) {
            dstWidth = alignedHeightH;
            dstHeight = alignedWidthW;
        }
        RsNV12ImageProcessor imgProcess = new RsNV12ImageProcessor.Builder(rs)
                .setSrcSize(stride, bufHeight)
                .setCrop(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom)
                .setRotation(rotation)
                .setMirror(0)
                .setDstSize(dstWidth, dstHeight)
                .build();
        NV12Image input = new NV12Image(stride, bufHeight);
        // Copies as many bytes as the NV12Image holds from the buffer's current position, then
        // moves the position back to zero.
        buf.get(input.getData(), 0, input.getData().length);
        buf.rewind();
        Allocation allocation = imgProcess.pipeProcess(input);

        Bitmap bitmap = Bitmap.createBitmap(alignedWidthW, alignedHeightH, Bitmap.Config.ARGB_8888);
        RsNV12ToARGB nv12ToARGB = new RsNV12ToARGB(rs, alignedWidthW, alignedHeightH);
        nv12ToARGB.convert(bitmap, allocation);
        imgProcess.destroy();
        nv12ToARGB.destroy();
        return bitmap;
    }

    public static Bitmap extractThumbnail(RenderScript rs, String src, String audio, int w, int h, long presentationTimeUs) {
        try {
            VideoDecoder decoder = new VideoDecoder(src);
            
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int count = 0;
            // The first poll does not wait; up to 50 more polls wait 20000 µs each. Each frame
            // earlier than presentationTimeUs is released. The loop stops at the first frame at or
            // after the target, or when the count runs out, in which case the last buffer dequeued
            // is used as is.
            int outBufIdx = decoder.dequeueOutputBuffer(0, bufferInfo);
            while (count++ < 50
                    && (outBufIdx < 0 || bufferInfo.presentationTimeUs < presentationTimeUs)) {
                if (bufferInfo.presentationTimeUs < presentationTimeUs
                        && outBufIdx >= 0) {
                    decoder.releaseOutputBuffer(outBufIdx);
                }
                outBufIdx = decoder.dequeueOutputBuffer(20000,
                        bufferInfo);
            }

            ByteBuffer buf = decoder.getOutputBuffer(outBufIdx);
            // A null buffer is reported as a file without video, after closing the decoder.
            if (buf == null) {
                decoder.close();
                throw new IOException(src + " doesn't contains video");
            }
            Bitmap bitmap = process(rs, decoder, buf, w, h);
            // The output buffer is released only after process has copied its bytes into the
            // NV12Image.
            decoder.releaseOutputBuffer(outBufIdx);
            decoder.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
