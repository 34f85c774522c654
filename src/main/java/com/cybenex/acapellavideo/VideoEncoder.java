/*
 * Wraps an Android MediaCodec as an H.264 ("video/avc") encoder and hands each compressed buffer
 * to a listener. At class load and again in the constructor, the first encoder that lists that
 * MIME type is picked, and its name sets the shared OMXVENDER code. The constructor uses that code
 * and the API level to choose an input color format, then configures and starts the codec. Each
 * encode call converts the frame if needed, queues it, and drains whatever output is ready. A null
 * frame queues end of stream and blocks until the final buffer is delivered. close releases the
 * codec.
 */
package com.cybenex.acapellavideo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoEncoder {
    static final String TAG = VideoEncoder.class.getSimpleName();
    /**
     * Vendor codes written into OMXVENDER by selectCodec from a substring of the codec name.
     */
    public static final int OMX_VENDER_UNKNOWN = 0;
    public static final int OMX_VENDER_SEC = 1;
    public static final int OMX_VENDER_TI = 2;
    public static final int OMX_VENDER_QCOM = 3;
    public static final int OMX_VENDER_MTK = 4;
    public static final int OMX_VENDER_NVIDIA = 5;

    /**
     * Shared by all instances; a codec name matching none of the known prefixes leaves the
     * previous value in place.
     */
    public static  int OMXVENDER = OMX_VENDER_UNKNOWN;

    private static final String MIME_TYPE = "video/avc";

    static {
        android.util.Log.i(TAG,"20150414 add OMX_VENDER_NVIDIA");
        // Running the scan at class load means OMXVENDER is set before any instance or outside
        // reader uses it.
        selectCodec(MIME_TYPE);
    }

    /**
     * Only a default; the constructor always replaces it before the codec is configured.
     */
    int mInputColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    int mWidth; //Frame width
    int mHeight; //frame height
    public int getInputColorFormat() {
        return mInputColorFormat;
    }

    private EncodedFrameListener mListener;
    private MediaCodec mMediaCodec;
    /**
     * Advances by one 30 fps frame duration per queued frame: 1000000 / 30 = 33333 µs after
     * integer division.
     */
    long mPTS = 0;
    /**
     * Returns the first encoder, in MediaCodecList order, whose supported types match MIME_TYPE
     * ignoring case, or null if none does. The argument is used only in the log line.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i< numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            android.util.Log.i(TAG,"codecInfo :"+codecInfo + " name " + codecInfo.getName());
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                    String name = codecInfo.getName();
                    android.util.Log.i(TAG,"found encoder for " + mimeType + " name:" + name);
                    if (name.contains("OMX.SEC")) {
                        OMXVENDER = OMX_VENDER_SEC;
                    } else if (name.contains("OMX.TI")) {
                        OMXVENDER = OMX_VENDER_TI;
                    } else if (name.contains("OMX.qcom")) {
                        OMXVENDER = OMX_VENDER_QCOM;
                    } else if (name.contains("OMX.MTK")) {
                        OMXVENDER = OMX_VENDER_MTK;
                    } else if(name.contains("OMX.Nvidia")){
                        OMXVENDER = OMX_VENDER_NVIDIA;
                    }
                    android.util.Log.i(TAG, "OMXVENDER = " + OMXVENDER);


                    return codecInfo;
                }
            }
        }
        return null;
    }
    /**
     * Bytes per row in the caller's frames; when it differs from mWidth, encode copies only mWidth
     * bytes of each row.
     */
    int mStride;
    VideoEncoder(int width, int height, int stride) throws IOException {
        // The scan repeats here, so OMXVENDER is refreshed before it drives the color-format
        // choice below.
        MediaCodecInfo mediaCodecInfo = selectCodec(MIME_TYPE);
        if (mediaCodecInfo == null)
            throw  new IOException("No encoder availabe");
        mWidth = width;
        mHeight = height;
        mStride = stride;
        mMediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());


        // Fixed settings: 2.5 Mbit/s, 30 fps, and one key frame per second from the interval set
        // below.
        int bitrate = 2500000;
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
          if (OMXVENDER == OMX_VENDER_MTK) {
            mInputColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        } else if(OMXVENDER == OMX_VENDER_NVIDIA){
              mInputColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
          } else {
              mInputColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
          }

        // On API 23 and above, this replaces the vendor-based choice made above.
        if(Build.VERSION.SDK_INT >= 23){
            mInputColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
        }
        // If the codec lists the packed semi-planar format, it wins over every earlier choice on
        // any API level.
        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MIME_TYPE);
        for( int format : capabilities.colorFormats){
            android.util.Log.i(TAG,"colorformat = "+format);
            if(format == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
                android.util.Log.i(TAG, "TI hardware using COLOR_TI_FormatYUV420PackedSemiPlanar");
                mInputColorFormat = format;
                break;
            }
        }
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mInputColorFormat);


        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,1);

        // If configure or start fails, the codec is released so it is not leaked, and the same
        // exception reaches the caller.
        try {
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (RuntimeException e) {
            mMediaCodec.release();
            throw e;
        }
    }
    /**
     * Reflects the codec's current output format; the listener is told separately when it changes.
     */
    MediaFormat getOutputFormat() {
        return mMediaCodec.getOutputFormat();
    }
    /**
     * Stops and releases the codec; the instance cannot encode afterward.
     */
    public void close() {
        mMediaCodec.stop();
        mMediaCodec.release();
    }

    public void setListener(EncodedFrameListener listener) {
        mListener = listener;
    }
    /*
    *
    * Converting from NV21/NV12 to I420
    * NV21 layout
    * ------      --------
    * Y Y Y Y     W
    * Y Y Y Y     |
    * Y Y Y Y   H
    * Y Y Y Y     |
    *   U V       -
     */
    //using a temp buffer
    static byte[] mUVBuffer;
    /**
     * Rewrites data in place: the interleaved chroma half becomes two planes. For 640x480,
     * frameSize is 307200, and 153600 chroma bytes become two planes of 76800. Even-indexed bytes
     * go to the first plane and odd-indexed bytes to the second.
     */
    private static void YUV420SPToYUV420P(byte[] data, int width, int height) {
        int frameSize = width * height;

        // The scratch buffer is static, so all instances share it; it only grows, sized to the
        // largest frame seen.
        if (mUVBuffer == null || mUVBuffer.length < frameSize/2) {
            mUVBuffer = new byte[frameSize/2];
        }
        System.arraycopy(data, frameSize, mUVBuffer, 0, frameSize/2);
        for (int i = 0; i<frameSize/4; i++) {
            data[frameSize+i] = mUVBuffer[2*i];
            data[frameSize+frameSize/4+i] = mUVBuffer[2*i+1];
        }
    }

    /**
     * A null data means end of stream, in which case flag is ignored. When the planar format is in
     * use, the caller's array is modified.
     */
    public void encode(byte[] data, long ptsInUs, int flag) {
        if (mInputColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && data != null) {
            YUV420SPToYUV420P(data, mWidth, mHeight);
        }
        try {
            ByteBuffer[] inputBuffers,outputBuffers;

            // Up to API 20, buffers come from index arrays; later releases use the per-index
            // getters.
            if (Build.VERSION.SDK_INT <= 20){
                inputBuffers = mMediaCodec.getInputBuffers();
                outputBuffers = mMediaCodec.getOutputBuffers();
            }else {
                inputBuffers = null;
                outputBuffers =null;
            }

            // A timeout of -1 waits for a free input buffer without limit.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = null;
                if (Build.VERSION.SDK_INT <= 20) {
                    inputBuffer = inputBuffers[inputBufferIndex];
                }else {
                    inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                }
                // clear resets the position to 0, so the copy below starts at the buffer's
                // beginning.
                inputBuffer.clear();
                if (data != null) {
                    int dataLen = 0;

                    // Copies at most the buffer's limit, so extra input bytes are dropped and only
                    // the logged warning shows it.
                    if (mStride == mWidth) {
                        int buflen = inputBuffer.limit();
                        dataLen = Math.min(buflen, data.length);
                        inputBuffer.put(data, 0, dataLen);
                        if (buflen != data.length) {
                            Log.w(TAG, "Encoder buffer size("+buflen+") differs with input data size("+data.length+")");
                        }

                        mMediaCodec.queueInputBuffer(
                                inputBufferIndex,
                                0,
                                dataLen,
                                ptsInUs,
                                flag);
                    } else {
                        // Copies 3*mHeight/2 rows (luma plus chroma) of mWidth bytes, skipping
                        // mStride bytes per row. For width 640, stride 704 and height 480, 720
                        // rows give dataLen 460800.
                        Log.d(TAG,"stride "+mStride + " width "+mWidth + " need corp");
                        int offset = 0;
                        for (int i=0; i<3*mHeight/2; i++) {
                            inputBuffer.put(data, offset, mWidth);
                            offset += mStride;
                            dataLen += mWidth;
                        }
                        mMediaCodec.queueInputBuffer(
                                inputBufferIndex,
                                0,
                                dataLen,
                                ptsInUs,
                                flag);
                    }

                    mPTS += 1000000 / 30;
                } else {
                    // End of stream is an empty buffer carrying only the EOS flag.
                    mMediaCodec.queueInputBuffer(
                            inputBufferIndex,
                            0,
                            0,
                            0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();


            // A zero timeout drains only output that is ready now. Anything later is collected on
            // the next encode call. At end of stream the drain blocks until the EOS buffer arrives.
            boolean eos = data == null;
            int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, eos ? -1 : 0);

            // Any negative result ends the loop: no output yet, a format change, or a buffer-set
            // change.
            while (outputBufferIndex >= 0) {
                if (mListener != null) {
                    ByteBuffer outputBuffer =null;
                    if (Build.VERSION.SDK_INT <= 20){
                        outputBuffer = outputBuffers[outputBufferIndex];
                    } else{
                        outputBuffer = mMediaCodec.getOutputBuffer(outputBufferIndex);
                    }
                    mListener.onFrame(outputBuffer, bufferInfo);
                }
                // Buffers are returned to the codec whether or not a listener consumed them.
                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }

                outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, eos ? -1 : 0);
            }
            // Reported only when the format change is the result that ended the drain loop.
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && mListener != null) {
                mListener.onFormatChanged(mMediaCodec.getOutputFormat());
            }
            // After the end-of-stream buffer, the listener also gets a null buffer as a final
            // marker.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && mListener != null)
                mListener.onFrame(null, bufferInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Callbacks run synchronously on the thread that calls encode.
     */
    public interface EncodedFrameListener {
        /**
         * Called when given frame is encoded
         * @param outputBuffer the output buffer from the MediaCodec
         * @param bufferInfo   the bufferInfo object for the MediaCodec call
         */
        void onFrame(ByteBuffer outputBuffer, MediaCodec.BufferInfo bufferInfo);

        /**
         * Called when there is change for contained media
         * @param newFormat the new format of media stream
         */
        void onFormatChanged(MediaFormat newFormat);

    }
}
