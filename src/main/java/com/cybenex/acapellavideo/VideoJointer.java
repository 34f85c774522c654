/*
 * Composites frames decoded from boxImg into a rectangle of a background video, or of a fixed NV12
 * image when the background file is missing or will not open. It works on a 33333 µs frame
 * timeline, re-encodes the result to MP4 and moves it onto the background file's path. merge opens
 * the decoders, calls setupJointer to derive buffer layout, crop, rotation and placement, then
 * repeats fillNextVideoFrames, join and encode until both streams end. The static helpers build
 * ffmpeg argument lists to strip audio, convert audio and mix two tracks with per-channel gains,
 * deleting the output first and throwing IOException when none appears.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

public final class VideoJointer {
    final static String TAG = VideoJointer.class.getSimpleName();

    /**
     * These are filters for ffmpeg's amerge followed by pan. amerge numbers the channels of input
     * 0 first and then those of input 1, so the suffix picks the layout: M is mono, S is stereo,
     * first input first. In SS the inputs occupy c0,c1 and c2,c3, so left = g1*c0 + g2*c2 and
     * right = g3*c1 + g4*c3. In MS the mono input is c0 and feeds both sides, while the stereo
     * input's c1 and c2 go left and right. The four %.2f slots are, in order: left gain of input
     * 0, left gain of input 1, right gain of input 0, right gain of input 1.
     */
    final static String AUDIO_PAN_FMT_MM = "[0:a][1:a] amerge=inputs=2,pan=stereo|c0<%.2f*c0+%.2f*c1|c1<%.2f*c0+%.2f*c1[aout]";
    final static String AUDIO_PAN_FMT_SS = "[0:a][1:a] amerge=inputs=2,pan=stereo|c0<%.2f*c0+%.2f*c2|c1<%.2f*c1+%.2f*c3[aout]";
    final static String AUDIO_PAN_FMT_SM = "[0:a][1:a] amerge=inputs=2,pan=stereo|c0<%.2f*c0+%.2f*c2|c1<%.2f*c1+%.2f*c2[aout]";
    final static String AUDIO_PAN_FMT_MS = "[0:a][1:a] amerge=inputs=2,pan=stereo|c0<%.2f*c0+%.2f*c1|c1<%.2f*c0+%.2f*c2[aout]";

    /**
     * Null when the background file is missing or fails to open; setupJointer and merge branch on
     * this.
     */
    VideoDecoder mSrcDecoder;
    VideoDecoder mDstDecoder;
    RsNV12ImageJointer mJointer;
    RsARGBBliter mWatermarkBliter;
    NV12Image mBackground;
    /**
     * Visible size of the background frames, while mSrcStride and mSrcSliceHeight give the padded
     * row length and row count of the NV12 buffer. Stride and slice height are never left below
     * width and height.
     */
    int mSrcWidth;
    int mSrcHeight;
    int mSrcStride;
    int mSrcSliceHeight;
    RenderScript mRs;
    NV12Image mDstSrcImag;
    /**
     * Pixel rectangle in the background where the overlay lands, produced by RectF.roundOut from
     * the caller's rectangle.
     */
    Rect mDstRect;
    /**
     * Counts frames delivered by the encoder callback; it is used only in a log line.
     */
    int mEncodedFrames;

    VideoJointer(RenderScript rs) {
        mRs = rs;
    }

    /**
     * Must run after mBackground, both decoder fields and mDstRect are set, as merge does. It
     * fixes the background layout, then picks a crop window in the overlay's decoded buffer that
     * matches the aspect ratio of mDstRect, with the axes swapped for 90 and 270 degree rotation.
     * The window is centred inside the decoder's crop area. It then builds the jointer that
     * rotates that window and writes it at mDstRect's offset into the background. A watermark
     * bliter is added only when the bitmap fits inside the visible background.
     */
    private void setupJointer(Bitmap watermark, int watermarkLeft, int watermarkTop) {
        // Without a background decoder the caller's image defines the layout, and its rows are
        // assumed to be unpadded.
        if (mSrcDecoder == null) {
            mSrcWidth = mBackground.getWidth();
            mSrcHeight = mBackground.getHeight();
            mSrcStride = mSrcWidth;
            mSrcSliceHeight = mSrcHeight;
        } else {
            MediaFormat fmt = mSrcDecoder.getOutputFormat();
            // 960 is used for any size key that the output format lacks.
            mSrcWidth = VideoDecoder.getFormatInteger(fmt, MediaFormat.KEY_WIDTH, 960);
            mSrcHeight = VideoDecoder.getFormatInteger(fmt, MediaFormat.KEY_HEIGHT, 960);
            mSrcStride = VideoDecoder.getFormatInteger(fmt, "stride", mSrcWidth);
            mSrcSliceHeight = VideoDecoder.getFormatInteger(fmt, "slice-height", mSrcHeight);
            // A stride or slice height smaller than the visible size is treated as absent and
            // replaced by that size.
            if (mSrcStride < mSrcWidth) {
                Log.w(TAG, "got invalid stride, use width instead : " + mSrcStride + " width: " + mSrcWidth);
                mSrcStride = mSrcWidth;
            }
            if (mSrcSliceHeight < mSrcHeight) {
                Log.w(TAG, "got invalid slice heigh, use heigh instead : " + mSrcSliceHeight + " width: " + mSrcHeight);
                mSrcSliceHeight = mSrcHeight;
            }
            // With a decoder, mBackground is replaced by a fresh stride×slice-height buffer, so
            // the caller's image is used only when there is no background decoder.
            mBackground = new NV12Image(mSrcStride, mSrcSliceHeight);
            Log.i(TAG, "src video MediaFormat = " + fmt);
        }

        MediaFormat fmt = mDstDecoder.getOutputFormat();
        int dstWidth = fmt.getInteger(fmt.KEY_WIDTH);
        int dstHeight = fmt.getInteger(fmt.KEY_HEIGHT);

        Log.i(TAG, "dst video MediaFormat = " + fmt);

        // Crop edges are inclusive, so the default covers the whole frame, 0..width-1 and
        // 0..height-1. The checks below reset any edge that falls outside that range to the frame
        // edge.
        Rect cropRect = new Rect(
                VideoDecoder.getFormatInteger(fmt, "crop-left", 0),
                VideoDecoder.getFormatInteger(fmt, "crop-top", 0),
                VideoDecoder.getFormatInteger(fmt, "crop-right", dstWidth - 1),
                VideoDecoder.getFormatInteger(fmt, "crop-bottom", dstHeight - 1)
        );
        if (cropRect.top < 0 || cropRect.top > dstHeight - 1)
            cropRect.top = 0;
        if (cropRect.bottom < 0 || cropRect.bottom > dstHeight - 1)
            cropRect.bottom = dstHeight - 1;
        if (cropRect.left < 0 || cropRect.left > dstWidth - 1)
            cropRect.left = 0;
        if (cropRect.right < 0 || cropRect.right > dstWidth - 1)
            cropRect.right = dstWidth - 1;

        // The overlay buffer layout is clamped the same way as the background's.
        int sliceHeight = VideoDecoder.getFormatInteger(fmt, "slice-height", dstHeight);
        if (sliceHeight < dstHeight) {
            sliceHeight = dstHeight;
        }
        int stride = VideoDecoder.getFormatInteger(fmt, "stride", dstWidth);
        if (stride < dstWidth) {
            stride = dstWidth;
        }

        int rot = mDstDecoder.getRotation();
        Log.i(TAG, "dst video rotation " + rot);

        int bliterSrcWidth = stride;
        int bliterSrcHeight = sliceHeight;

        int bliterDstWidth, bliterDstHeight;
        // The window is measured in the decoded frame's own axes before rotation. So for 90 or 270
        // degrees, a 300×400 mDstRect needs a window 400 wide and 300 tall.
        if (rot == 90 || rot == 270) {
            bliterDstHeight = mDstRect.width();
            bliterDstWidth = mDstRect.height();
        } else {
            bliterDstHeight = mDstRect.height();
            bliterDstWidth = mDstRect.width();
        }

        // Centres a target-sized window in the whole buffer, then shifts it by the crop origin. A
        // window larger than the buffer gives a negative start, which is clamped to 0 below.
        int bliterSrcLeft = cropRect.left + (bliterSrcWidth - bliterDstWidth) / 2;
        int bliterSrcTop = cropRect.top + (bliterSrcHeight - bliterDstHeight) / 2;

        if (bliterSrcLeft < 0)
            bliterSrcLeft = 0;
        if (bliterSrcTop < 0)
            bliterSrcTop = 0;

        // Right and bottom are inclusive, so a window of width W ends at left + W - 1; it is then
        // clipped to the crop area.
        int bliterSrcRight = bliterSrcLeft + bliterDstWidth - 1;
        int bliterSrcBottom = bliterSrcTop + bliterDstHeight - 1;

        if (bliterSrcRight > cropRect.right)
            bliterSrcRight = cropRect.right;
        if (bliterSrcBottom > cropRect.bottom)
            bliterSrcBottom = cropRect.bottom;

        // Example: a 1280×720 buffer with full crop and a 1080×1080 target gives left 100, top
        // -180 clamped to 0, right 1179, and bottom 1079 clipped to 719. So w = 1080 and h = 720,
        // and srcRatio 1.5 minus dstRatio 1.0 gives ratio 0.5.
        int w = bliterSrcRight - bliterSrcLeft + 1;
        int h = bliterSrcBottom - bliterSrcTop + 1;
        double srcRatio = (double) w / (double) h;
        double dstRatio = (double) bliterDstWidth / (double) bliterDstHeight;
        double ratio = srcRatio - dstRatio;
        Log.i(TAG, "ratio delta = " + ratio);

        // adjust the crop area so its aspect ratio matches the destination
        if (ratio > 0.01) {
            // The window is too wide, so h is kept and the width is narrowed to the target aspect,
            // recentred on the full buffer width. Continuing the example, realWidth =
            // 1080*720/1080 = 720, left = (1280-720)/2 = 280 and right = 999, a centred 720×720
            // square. Ratio differences within ±0.01 leave the window as it is.
            int realWidth = bliterDstWidth * h / bliterDstHeight;
            bliterSrcLeft = cropRect.left + (bliterSrcWidth - realWidth) / 2;
            bliterSrcRight = realWidth + bliterSrcLeft - 1;
        } else if (ratio < -0.01) {
            // The window is too tall, so w is kept and the height is shortened to the target
            // aspect, recentred on the full buffer height.
            int realHeight = bliterDstHeight * w / bliterDstWidth;
            bliterSrcTop = cropRect.top + (bliterSrcHeight - realHeight) / 2;
            bliterSrcBottom = realHeight + bliterSrcTop - 1;
        }

        // Recentring used the whole buffer rather than the crop area, so the edges are clamped
        // back inside the crop.
        if (bliterSrcLeft < cropRect.left)
            bliterSrcLeft = cropRect.left;
        if (bliterSrcTop < cropRect.top)
            bliterSrcTop = cropRect.top;
        if (bliterSrcRight > cropRect.right)
            bliterSrcRight = cropRect.right;
        if (bliterSrcBottom > cropRect.bottom)
            bliterSrcBottom = cropRect.bottom;

        // Receives each decoded overlay frame. It is sized to the overlay's full padded buffer so
        // that the crop coordinates above index into it.
        mDstSrcImag = new NV12Image(bliterSrcWidth, bliterSrcHeight);
        // The crop is read from the overlay buffer, rotated by rot, left unmirrored, and written
        // at mDstRect's top-left into a background laid out as mSrcStride by mSrcSliceHeight.
        mJointer = new RsNV12ImageJointer.Builder(mRs)
                .setSrcSize(bliterSrcWidth, bliterSrcHeight)
                .setCrop(bliterSrcLeft, bliterSrcTop, bliterSrcRight, bliterSrcBottom)
                .setRotation(rot)
                .setMirror(0)
                .setDstOffset(mDstRect.left, mDstRect.top)
                .setStride(mSrcStride, mSrcSliceHeight)
                .setDstSize(bliterDstWidth, bliterDstHeight)
                .build();
        if (watermark != null) {
            Log.i(TAG, "create watermark bliter left = " + watermarkLeft + " top = " + watermarkTop);
            // The check uses the visible background size, not the padded one. A bitmap that
            // overruns it gets no bliter, and merge then takes the plain join path.
            if (watermark.getWidth() + watermarkLeft > mSrcWidth ||
                    watermark.getHeight() + watermarkTop > mSrcHeight) {
                Log.w(TAG, "watermark out of src size, ignored");
            } else {
                mWatermarkBliter = new RsARGBBliter(mRs, mSrcStride, mSrcSliceHeight, watermark, watermarkLeft, watermarkTop);
            }
        }
    }

    // decodes src and dst until both reach the presentation time of the current frame
    private void fillNextVideoFrames(VideoFrames frames) {
        // Frame n targets n*33333 - 16666 µs, half a frame before its nominal time, and each
        // context accepts the first decoded frame at or after that. Frame 0 targets -16666, so any
        // first frame qualifies. Frame 3 targets 83333, so a frame at 83400 is taken and one at
        // 66667 is dropped.
        long presentationUs = frames.frameNumber * 33333 - 16666;
        // A context whose last frame is already at or past the target, or which has ended, keeps
        // its current image. A slower or finished stream therefore repeats its last frame.
        boolean fetchSrc = !frames.src.frameReady(presentationUs);
        boolean fetchDst = !frames.dst.frameReady(presentationUs);
        // Each pass gives every unfinished stream one dequeue attempt, so the two decoders drain
        // in step until each has a frame or has ended.
        while (fetchSrc || fetchDst) {
            if (fetchSrc) {
                fetchSrc = frames.src.fetchVideoFrame(presentationUs);
            }
            if (fetchDst) {
                fetchDst = frames.dst.fetchVideoFrame(presentationUs);
            }
            if (frames.frameNumber == 0) {
                Log.i(TAG, "src buffer info flags = " + frames.src.info.flags + " size = " + frames.src.info.size + " offset=" + frames.src.info.offset);
                Log.i(TAG, "dst buffer info flags = " + frames.dst.info.flags + " size = " + frames.dst.info.size + " offset=" + frames.dst.info.offset);
            }
            // On frame 5 each context writes its output format and current raw frame next to the
            // given path prefix; a context without a decoder writes nothing.
            if (frames.frameNumber == 5) {
                frames.dst.saveDbg("/sdcard/dbg.dst");
                frames.src.saveDbg("/sdcard/dbg.src");
            }

            Log.v(TAG, "fetch .. fetchSrc = " + fetchSrc + " fetchDst = " + fetchDst);
        }
    }

    /**
     * Reports the channel count of the first audio track. It returns 1 when there is no audio
     * track, the key is missing or the file cannot be opened, and the extractor is released on
     * every path.
     */
    static int getAudioChannelsForVideo(String videoPath) {
        int audioChannels = 1;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioChannels = VideoDecoder.getFormatInteger(format, MediaFormat.KEY_CHANNEL_COUNT, 1);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        return audioChannels;

    }

    /**
     * Any pair other than mono/mono, stereo/mono and mono/stereo gets the stereo/stereo layout.
     */
    static String getAudioPanFmtStr(int a1ch, float a1lv, float a1rv, int a2ch, float a2lv, float a2rv) {
        // Locale.ENGLISH keeps the decimal point a '.', which the filter syntax needs; with a
        // comma locale 0.5 would print as 0,50.
        if (a1ch == 1 && a2ch == 1) {
            return String.format(Locale.ENGLISH, AUDIO_PAN_FMT_MM, a1lv, a2lv, a1rv, a2rv);
        } else if (a1ch == 2 && a2ch == 1) {
            return String.format(Locale.ENGLISH, AUDIO_PAN_FMT_SM, a1lv, a2lv, a1rv, a2rv);
        } else if (a1ch == 1 && a2ch == 2) {
            return String.format(Locale.ENGLISH, AUDIO_PAN_FMT_MS, a1lv, a2lv, a1rv, a2rv);
        } else {
            return String.format(Locale.ENGLISH, AUDIO_PAN_FMT_SS, a1lv, a2lv, a1rv, a2rv);
        }
    }

    /**
     * Remuxes src into dst with all streams copied and audio dropped (-c copy -an), so nothing is
     * re-encoded.
     */
    public static void ExtratVideoOnlyFile(Context context, String src, String dst) throws IOException {
        Log.i(TAG, "convert ExtratVideoOnlyFile " + src + " to " + dst);

        long ms = System.currentTimeMillis();
        // Deleting dst first means success is judged only by whether ffmpeg left a dst file from
        // this run.
        new File(dst).delete();

        ArrayList<String> arg = new ArrayList<>();
        arg.add("-i");
        arg.add(src);
        arg.add("-c");
        arg.add("copy");
        arg.add("-an");
        arg.add(dst);
        MediaUtil.getInstance().runFFMPEG(context, arg);

        if (!new File(dst).exists()) {
            throw new IOException("run ffmpeg merge audio failed");
        }
        ms = System.currentTimeMillis() - ms;

        Log.i(TAG, "MExtratVideoOnlyFile  dur = " + ms + " MS");
    }

    /**
     * Decodes src into dst, whose extension picks the output format. -ss placed after the input
     * trims the first 0.02 s of the output.
     */
    public static void M4aToWav(Context context, String src, String dst) throws IOException {
        Log.i(TAG, "convert M4aToWav " + src + " to " + dst);

        long ms = System.currentTimeMillis();
        new File(dst).delete();

        ArrayList<String> arg = new ArrayList<>();
        arg.add("-i");
        arg.add(src);

        arg.add("-ss");
        arg.add( "00:00:00.02");

        arg.add(dst);
        MediaUtil.getInstance().runFFMPEG(context, arg);

        if (!new File(dst).exists()) {
            throw new IOException("run ffmpeg merge audio failed");
        }
        ms = System.currentTimeMillis() - ms;

        Log.i(TAG, "M4aToWav Done dur = " + ms + " MS");
    }

    /**
     * Encodes src to AAC at 128 kbit/s. -strict -2 lets ffmpeg use its native AAC encoder in
     * builds that mark it experimental.
     */
    public static void WavToM4a(Context context, String src, String dst) throws IOException {
        Log.i(TAG, "convert WavToM4a " + src + " to " + dst);

        long ms = System.currentTimeMillis();
        new File(dst).delete();

        ArrayList<String> arg = new ArrayList<>();
        arg.add("-i");
        arg.add(src);
        arg.add("-c:a");
        arg.add("aac");
        arg.add("-b:a");
        arg.add("128k");
        arg.add("-strict");
        arg.add("-2");
        arg.add(dst);
        MediaUtil.getInstance().runFFMPEG(context, arg);

        if (!new File(dst).exists()) {
            throw new IOException("run ffmpeg merge audio failed");
        }
        ms = System.currentTimeMillis() - ms;

        Log.i(TAG, "WavToM4a Done dur = " + ms + " MS");
    }

    /**
     * Mixes the audio of src and dst into one stereo track and leaves it at src's path. v1 and v2
     * are src's left and right gains, and v3 and v4 are dst's. When src does not exist only dst is
     * used, and v1 and v2 are ignored.
     */
    public static void mergeAudio(Context context, String outName, String src, String dst,float v1,float v2,float v3, float v4) throws IOException {
        long ms = System.currentTimeMillis();
        Log.i(TAG, "Merge audio start");
        new File(outName).delete();

        ArrayList<String> arg = new ArrayList<>();

        if(!new File(src).exists()){
            arg.add("-i");
            arg.add(dst);
            arg.add("-filter_complex");
            // dst is merged with itself, so every input channel appears twice. For mono dst, c0
            // and c1 are the same signal, so left = 2*v3*x and v3 = 0.5 gives unity. For stereo
            // dst, c0 and c1 are its left and right, so each output side mixes both.
            String audioPanFmt = String.format(Locale.ENGLISH,
                    "[0:a][0:a] amerge=inputs=2,pan=stereo|" +
                            "c0<%.2f*c0+%.2f*c1|c1<%.2f*c0+%.2f*c1[aout]", v3, v3, v4, v4);

            arg.add(audioPanFmt);
        }else
        {
            arg.add("-i");
            arg.add(src);

            arg.add("-i");
            arg.add(dst);

            arg.add("-filter_complex");

            // Each count defaults to 1 when the file has no readable audio track.
            int srcAudioChannels = getAudioChannelsForVideo(src);
            int dstAudioChannels = getAudioChannelsForVideo(dst);

            String audioPanFmt = getAudioPanFmtStr(srcAudioChannels, v1, v2, dstAudioChannels, v3, v4);

            arg.add(audioPanFmt);
        }

        // Only the mixed [aout] stream is mapped, so the output carries no video.
        arg.add("-map");
        arg.add("[aout]");
        arg.add("-strict");
        arg.add("-2");
        arg.add(outName);
        MediaUtil.getInstance().runFFMPEG(context, arg);

        if (!new File(outName).exists()) {
            throw new IOException("run ffmpeg merge audio failed");
        }
        // On success the result replaces src; if src never existed, outName simply moves to that
        // path.
        new File(src).delete();
        new File(outName).renameTo(new File(src));
        ms = System.currentTimeMillis() - ms;

        Log.i(TAG, "Merge audio Done dur = " + ms + " MS");
    }

    /**
     * src is the background video and its path receives the result. boxImg is the overlay video
     * and is deleted at the end. dst is the MP4 the muxer writes, which is then renamed over src.
     * background serves as the backdrop only when src is missing or fails to open. snapshotPath
     * gets a JPEG of frame 1.
     */
    public void merge(String dst, String src, String audioSrc, NV12Image background, String snapshotPath,
                      String boxImg, RectF dstRect, Bitmap watermark, int watermarkLeft, int watermarkTop, VideoComposerAPI.Listener listener
    ) throws IOException {
        long ms = System.currentTimeMillis();
        Log.i(TAG, "Merge start log durations = " + (System.currentTimeMillis() - ms) + " MS");
        mBackground = background;
        Log.i(TAG, "background width = " + mBackground.getWidth() + " height = " + mBackground.getHeight());
        // A background that is missing or throws IOException on open falls back to the static
        // background image instead of failing.
        if (new File(src).exists()) {
            try {
                mSrcDecoder = new VideoDecoder(src);
            } catch (IOException e) {
                mSrcDecoder = null;
            }
        } else {
            mSrcDecoder = null;
        }
        Log.i(TAG, "Initialize src video duration = " + (System.currentTimeMillis() - ms) + " MS");

        // Unlike the background, a failure to open the overlay propagates out of merge.
        mDstDecoder = new VideoDecoder(boxImg);
        mDstRect = new Rect();
        // roundOut rounds left and top down and right and bottom up, so the integer rectangle
        // fully covers the float one.
        dstRect.roundOut(mDstRect);
        Log.i(TAG, "Initialize dst video duration = " + (System.currentTimeMillis() - ms) + " MS");
        long dstDuration = mDstDecoder.getDuration();
        Log.i(TAG, "Dst video duration = " + dstDuration);
        long srcDuration;
        // Without a background decoder the duration falls back to the overlay's; both values are
        // only logged here.
        if (mSrcDecoder != null) {
            srcDuration = mSrcDecoder.getDuration();
        } else {
            srcDuration = dstDuration;
        }
        Log.i(TAG, "src video duration = " + srcDuration);



        // Must follow decoder creation and mDstRect; it may replace mBackground and it sets
        // mDstSrcImag, both used below.
        setupJointer(watermark, watermarkLeft, watermarkTop);
        Log.i(TAG, "Initialize jointer duration= " + (System.currentTimeMillis() - ms) + " MS");

        // The encoder gets the visible background size plus the background stride, so it can read
        // the padded buffers the loop hands it.
        VideoEncoder encoder = new VideoEncoder(mSrcWidth,mSrcHeight,mSrcStride);
        Log.i(TAG, "Initialize encoder duration= " + (System.currentTimeMillis() - ms) + " MS");

        if (mSrcDecoder != null) {
            // Decoders are told the encoder's input color format so their output can be converted
            // to it.
            mSrcDecoder.setupOutputConverter(encoder.getInputColorFormat());
        }
        mDstDecoder.setupOutputConverter(encoder.getInputColorFormat());
        final MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The overlay's rotation is applied to pixels by the jointer, so the output carries no
        // rotation hint.
        muxer.setOrientationHint(0);

        final MediaExtractor extractor = new MediaExtractor();
        final MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

        // audio track muxing is disabled
        final int audioTrack = -1;

        final ByteBuffer audioBuffer = audioTrack >= 0 ?
                ByteBuffer.allocate(256000) :
                null;

        // The muxer gets its track and starts on the encoder's format callback. Samples that
        // arrive before that, or with a null buffer, are skipped.
        encoder.setListener(new VideoEncoder.EncodedFrameListener() {

            byte[] arr = null;
            int videoTrack = -1;

            @Override
            public void onFormatChanged(MediaFormat format) {
                videoTrack = muxer.addTrack(format);
                muxer.start();
            }

            @Override
            public void onFrame(ByteBuffer bb, MediaCodec.BufferInfo info) {
                mEncodedFrames++;
                Log.i(TAG, "Got encoded frame size = " + info.size + " encoded frame: " + mEncodedFrames);
                if (bb != null && videoTrack >= 0) {
                    muxer.writeSampleData(videoTrack, bb, info);
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.i(TAG, "Encode end");
                }
                if (audioTrack >= 0) {
                    audioInfo.offset = 0;
                    audioInfo.size = extractor.readSampleData(audioBuffer, 0);
                    audioInfo.presentationTimeUs = extractor.getSampleTime();
                    if (audioInfo.size > 0) {
                        muxer.writeSampleData(audioTrack, audioBuffer, audioInfo);
                    }
                    extractor.advance();
                }
            }
        });

        // The background context wraps mBackground as setupJointer left it, and the overlay
        // context wraps mDstSrcImag. A null decoder makes its context start at end of stream.
        VideoFrames frames = new VideoFrames();
        frames.src = new VideoContext(mSrcDecoder, mBackground);
        frames.dst = new VideoContext(mDstDecoder, mDstSrcImag);
        frames.frameNumber = 0;
        Log.i(TAG, "Initialize duration = " + (System.currentTimeMillis() - ms) + " MS");

        // The loop ends only when both streams have ended, so the output lasts as long as the
        // longer one; with no background decoder it follows the overlay alone.
        while (!frames.eof()) {
            fillNextVideoFrames(frames);
            Log.v(TAG, "got frames " + frames.frameNumber);
            mJointer.setBackground(frames.src.img);
            Log.v(TAG, "set backgound ok for frame " + frames.frameNumber);

            // Both paths must leave the composed frame in frames.src.img, which the snapshot and
            // encoder read. With a watermark, the join result is blitted in its allocation and
            // then copied back there.
            if (mWatermarkBliter != null) {
                Allocation outputAlloc = mJointer.pipeProcess(frames.dst.img);
                Log.v(TAG, "joint ok for frame " + frames.frameNumber);
                mWatermarkBliter.blit(outputAlloc);
                Log.v(TAG, "watermark bliter ok for frame " + frames.frameNumber);
                outputAlloc.copyTo(frames.src.img.getData());
            } else {
                mJointer.process(frames.src.img, frames.dst.img);
                Log.v(TAG, "joint ok for frame " + frames.frameNumber);
            }

            Log.d(TAG, "merged frames " + frames.frameNumber);

            // Frame 1 is saved as a full-quality JPEG snapshot, cropped to the visible size when
            // stride or slice height pad the buffer.
            if (frames.frameNumber == 1) {
                Bitmap bmp = frames.src.img.toBitmap(mRs);
                if (frames.src.img.mWidth > mSrcWidth || frames.src.img.mHeight > mSrcHeight) {
                    //crop
                    Bitmap cropped = Bitmap.createBitmap(bmp, 0, 0, mSrcWidth, mSrcHeight);
                    bmp.recycle();
                    bmp = cropped;
                }
                FileOutputStream fos = new FileOutputStream(new File(snapshotPath));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                bmp.recycle();
            }
            // Output timestamps are frameNumber*33333 µs, about 30 frames per second whatever the
            // inputs' rates.
            encoder.encode(frames.src.img.getData(),frames.frameNumber * 33333,0);
            if (listener != null) {
                // Progress is reported every 30 frames in whole seconds by integer division: frame
                // 90 gives 2999970/1000000 = 2.
                if (frames.frameNumber % 30 == 0) {
                    listener.onProgress(frames.frameNumber * 33333 / 1000000);
                }
            }
            frames.frameNumber++;
        }

        encoder.encode(null,0,0);
        // After the loop frameNumber equals the number of frames encoded, so the final report
        // covers all of them.
        if (listener != null) {
            listener.onProgress(frames.frameNumber * 33333 / 1000000);
        }

        if (audioTrack >= 0) {
            do {
                audioInfo.offset = 0;
                audioInfo.size = extractor.readSampleData(audioBuffer, 0);
                audioInfo.presentationTimeUs = extractor.getSampleTime();
                if (audioInfo.size > 0) {
                    muxer.writeSampleData(audioTrack, audioBuffer, audioInfo);
                }
                extractor.advance();
            } while (audioInfo.size > 0);
        }
        extractor.release();

        ms = System.currentTimeMillis() - ms;
        Log.i(TAG, "Merge duration = " + ms + " MS");

        muxer.release();
        encoder.close();
        mDstDecoder.close();
        mJointer.destroy();
        if (mWatermarkBliter != null) {
            mWatermarkBliter.destroy();
        }
        // src is deleted only if it was opened as the background. In every case the muxed output
        // at dst then moves to src's path and the overlay file is removed.
        if (mSrcDecoder != null) {
            mSrcDecoder.close();
            new File(src).delete();
        }
        new File(boxImg).delete();
        new File(dst).renameTo(new File(src));
    }
}
