/*
 * Plays a metronome on its own maximum-priority thread by streaming 16-bit PCM into an AudioTrack.
 * Each beat is a block of silence followed by a tick or tock sound decoded from a raw WAV resource
 * chosen by the device's native output rate. play starts the thread from the idle state, stop asks
 * it to finish and waits for it, and reSync makes it drop the sound of the beat being written.
 * State, pattern, speed and listener are read and written under the instance lock. A listener, if
 * set, is called as the playback head reaches the start of each sound.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;

public final class MetronomeGenerator implements Runnable {

    static final String TAG = MetronomeGenerator.class.getSimpleName();

    /**
     * Transitions: play moves IDLE to STARTING; run moves STARTING to PLAYING, or to IDLE if play
     * keeps failing; stop moves PLAYING to STOPPING; reSync moves PLAYING to RESYNCING; run sets
     * IDLE when it exits.
     */
    static final int STATE_IDLE = 0;      // also means stop state
    static final int STATE_STARTING = 1;
    static final int STATE_PLAYING = 2;   // only state allowance to interrupt play
    static final int STATE_STOPPING = 3;
    static final int STATE_RESYNCING = 4;

    int mState = STATE_IDLE;
    Thread mPlayThread;

    /**
     * Reads a WAV resource field by field at fixed offsets, assuming a 44-byte header with no
     * extra chunks. Little-endian fields are byte-swapped because DataInputStream reads
     * big-endian, and everything after the second subchunk header is taken as 16-bit little-endian
     * samples. Read errors are only printed, which leaves fields zero and mData null.
     */
    static final class WAVFile {
        // WAV header and data
        int mChunkID;
        int mChunkSize;
        int mFormat;
        int mSubchunk1Size;
        short mAudioFormat;
        int mChannels;  // mono or stereo
        int mSampleRate;
        int mByteRate;
        int mBlockAlign;
        int mBitsPerSample;
        int mSubchunk2Size;

        // wav data
        short mData[];

        WAVFile(Context c, int resId) {

            DataInputStream in = new DataInputStream(c.getResources().openRawResource(resId));

            try {
                mChunkID = in.readInt();
                mChunkSize = swap(in.readInt());

                mFormat = in.readInt();

                in.readInt();  // subhunk1ID
                mSubchunk1Size = swap(in.readInt());

                mAudioFormat = swap(in.readShort());

                mChannels = swap(in.readShort());

                mSampleRate = swap(in.readInt());
                mByteRate = swap(in.readInt());
                mBlockAlign = in.readShort();
                mBitsPerSample = swap(in.readShort());

                in.readInt();  // subchunk2ID
                mSubchunk2Size = swap(in.readInt());

                byte[] data = new byte[in.available()];
                in.read(data);

                in.close();;

                // Two bytes per sample: an 8820-byte data block gives 4410 shorts.
                mData = new short[data.length / 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mData);

                Log.i(TAG, "mChannels = " + mChannels);
                Log.i(TAG, "mSampleRate = " + mSampleRate);
                Log.i(TAG, "mByteRate = " + mByteRate);
                Log.i(TAG, "mAudioFormat = " + mAudioFormat);
                Log.i(TAG, "mSubchunk2Size = " + mSubchunk2Size);
                Log.i(TAG, "mSubchunk1Size = " + mSubchunk1Size);

                Log.i(TAG, "Duration = " + getDuration());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Length in ms from the sample count. mData holds the samples of all channels interleaved,
         * so the count is divided by both rate and channels; for example, 4410 mono samples at
         * 44100 Hz give 100 ms. Integer division truncates.
         */
        int getDuration() {
            return 1000 * mData.length / mSampleRate / mChannels;
        }

        int getChannelConfig() {
            return mChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        }
    }

    WAVFile mTick, mTock;
    int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Beats per group; a value of 1 makes every beat a tick.
     */
    int mPattern = 1;
    /**
     * Beats per minute, kept within 60 to 180 when changed through set.
     */
    int mSpeed = 60;
    MetronomeListener mListener;

    public MetronomeGenerator(Context c, int streamType) {

        // Add more choices to support other sample rates
        int nativeOutputSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);

        Log.i(TAG, "Audio track native output sampleRate : " + nativeOutputSampleRate);

        // The native rate of STREAM_SYSTEM decides which pair of WAV resources is loaded; any rate
        // other than 48000 falls back to the 44100 files.
        if (nativeOutputSampleRate == 48000) {
            mTick = new WAVFile(c, R.raw.tick48000);
            mTock = new WAVFile(c, R.raw.tock48000);
        } else {
            mTick = new WAVFile(c, R.raw.tick44100);
            mTock = new WAVFile(c, R.raw.tock44100);

            if (nativeOutputSampleRate != 44100) {
                Log.w(TAG, "unsupported native sample rate, use 441000 instead"
                        );
            }
        }

        mStreamType = streamType;
    }

    /**
     * Both values are validated before either is assigned, so an out-of-range argument throws and
     * leaves both unchanged. A playing thread picks up the new values at its next beat.
     */
    public synchronized void set(int pat, int speed) {

        if (pat <= 0 || pat > 4) {
            throw  new InvalidParameterException("pat need to be 1 to 4");
        }

        if (speed < 60 || speed > 180) {
            throw new InvalidParameterException("speed need to be 60 to 180");
        }

        Log.i(TAG, "speed = " + mSpeed  + " pattern = " + mPattern);
        mPattern = pat;
        mSpeed = speed;
    }

    public synchronized int getPattern() {
        return mPattern;
    }

    /**
     * Has effect only while PLAYING. The interrupt lands in sleep if the thread is waiting there;
     * sleep catches it and keeps waiting until its deadline.
     */
    public synchronized void reSync() {
        if (mState == STATE_PLAYING) {
            mState = STATE_RESYNCING;

            if (mPlayThread != null)
                mPlayThread.interrupt();
        }

    }

    public synchronized int getSpeed() {
        return mSpeed;
    }

    /**
     * Silence between sounds, in ms: the beat length less the sound. Example: a 100 ms tick at
     * speed 60 gives 900 ms; at speed 120 it gives 400 ms.
     */
    private double getInterval() {
        return 60000.0 / getSpeed() - mTick.getDuration();
    }

    /**
     * Waits until one ms short of the request, sleeping half of the remaining time and checking
     * again. Example: a request of 9 ms targets 8 ms, so it sleeps 4, then 2, then 1, then 0-ms
     * steps until the deadline passes.
     */
    private static void sleep (long milis) {
        long m = System.nanoTime(); // time now in nanoseconds
        long end = m + (milis - 1) * 1000 * 1000;

        while (m < end) {
            // sleep half of the remaining time, then check again
            try {
                Thread.sleep((end - m) / (1000 * 1000 * 2));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            m = System.nanoTime(); // update current time
        }
    }

    /**
     * Reverses byte order, so 0x11223344 becomes 0x44332211.
     */
    public static int swap(int v) {
        int b1 = (v>>0) & 0xff;
        int b2 = (v>>8) & 0xff;
        int b3 = (v>>16) & 0xff;
        int b4 = (v>>24) & 0xff;

        return b1<<24 | b2<<16 | b3<<8 | b4<<0;
    }

    /**
     * Example: 0x1234 becomes 0x3412.
     */
    public static short swap(short v) {
        int b1 = (v>>0) & 0xff;
        int b2 = (v>>8) & 0xff;

        return (short) (b1<<8 | b2);
    }

    /**
     * Only a PLAYING generator is stopped; in any other state the call returns at once. The join
     * happens outside the lock because the play thread needs that same lock to see STOPPING and to
     * set IDLE.
     */
    public void stop() {
        Log.d(TAG, "stop");

        synchronized (this) {
            if (mState == STATE_PLAYING) {
                mState = STATE_STOPPING;
            }
            else {
                return;
            }
        }

        try {
            mPlayThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mPlayThread = null;
    }

    /**
     * Loop rule: nextTimestamp is the playback time, in ms, at which the audio written so far
     * ends. Comparing it with the head position therefore shows when the next sound starts.
     */
    @Override
    public void run() {
        int minSize = AudioTrack.getMinBufferSize(mTick.mSampleRate,
                mTick.getChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT);

        Log.i(TAG, "min buffer size " + minSize );

        // The buffer has the minimum size, and write blocks in stream mode until its data fits, so
        // the loop runs at the pace of playback.
        AudioTrack audio = new AudioTrack(mStreamType,
                mTick.mSampleRate,
                mTick.getChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT,
                minSize,
                AudioTrack.MODE_STREAM);

        Log.d(TAG, "Start playing metronome");
        // play may throw IllegalStateException, so it is tried up to five times, 10 ms apart.
        // After the fifth failure the track is released and the state returns to IDLE, so play can
        // be called again.
        for (int i = 0; i < 5; i++) {

            try {
                audio.play();
                break;
            } catch (IllegalStateException ex) {
                ex.printStackTrace();

                if (i >= 4) {
                    Log.w(TAG, "Play failed return");
                    audio.release();
                    synchronized (this) {
                        mState = STATE_IDLE;
                    }
                    return;
                }
                else {
                    Log.w(TAG, "Play failed, try again");
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }
        }

        synchronized (this) {
            mState = STATE_PLAYING;
        }

        long increase = 0;
        long current = System.currentTimeMillis();
        long nextTimestamp = 0;
        // Frames per channel, recomputed each beat from the current speed: for 900 ms at
        // 44100 Hz it is 39690, and the silence array holds that many samples times the channel
        // count.
        int frames =(int) (getInterval() * mTick.mSampleRate / 1000.0 + 0.5);
        short[] silence = new short[frames * mTick.mChannels];

        for (;;) {
            WAVFile wavFile;
            MetronomeListener listener;
            double interval;

            synchronized (this) {
                if (mState == STATE_STOPPING) {
                    break;
                }

                if (mState == STATE_RESYNCING) {
                    mState = STATE_PLAYING;
                }

                listener = mListener;
                // increase counts beats, and a tick starts each group of mPattern beats; with
                // pattern 3 the order is tick, tock, tock, tick.
                wavFile = increase++ % mPattern == 0 ? mTick : mTock;
                interval = getInterval();
            }

            // The silence array is reallocated only when the beat length changes, for example
            // after set changes the speed.
            int newFrames = (int) (interval * mTick.mSampleRate / 1000.0 + 0.5);
            if (newFrames != frames) {
                frames = newFrames;
                silence = new short[frames * mTick.mChannels];
            }

            current = System.currentTimeMillis();

            audio.write(silence, 0, silence.length);

            Log.v(TAG, "write " + frames + " samples as interval took : " + (System.currentTimeMillis() - current) + " ms");

            // If reSync arrives while the silence is being written, this beat's sound is dropped.
            // The timeline still advances by the interval, because the silence was written, and
            // the top of the loop returns the state to PLAYING.
            synchronized (this) {
                if (mState == STATE_STOPPING) {
                    break;
                }
                else if (mState == STATE_RESYNCING) {
                    nextTimestamp += interval;
                    continue;
                }
            }

            nextTimestamp += interval;

            if (listener != null) {
                // Head position in frames converted to ms: 44100 frames at 44100 Hz is 1000 ms.
                long current1 = audio.getPlaybackHeadPosition() * 1000L / audio.getSampleRate();

                Log.v(TAG, "current pos " + current1 + " nextTimestamp " + nextTimestamp);

                // Waits until within 1 ms of the sound's start, so onTick fires close to when the
                // head reaches it.
                while (current1 < nextTimestamp - 1) {
                    sleep(nextTimestamp - current1 - 1);

                    current1 = audio.getPlaybackHeadPosition() * 1000L / audio.getSampleRate();
                }

                listener.onTick();
            }

            // Advances by the sound's length before writing it, which keeps nextTimestamp at the
            // end of the written audio.
            nextTimestamp += wavFile.getDuration();
            current = System.currentTimeMillis();

            audio.write(wavFile.mData, 0, wavFile.mData.length);
        }

        audio.release();

        synchronized (this) {
            mState = STATE_IDLE;
        }

        Log.d(TAG, "metronome thread stopped");
    }

    public interface MetronomeListener {
        void onTick();
    }

    public synchronized void setListener(MetronomeListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new thread only from IDLE. Calls to play or stop made while the state is STARTING
     * do nothing.
     */
    public synchronized void play() {
        Log.d(TAG, "play");;
        if (mState == STATE_IDLE) {
            mState = STATE_STARTING;

            mPlayThread = new Thread(this);
            mPlayThread.setPriority(Thread.MAX_PRIORITY);

            mPlayThread.start();
        }
        else {
            Log.w(TAG, "Not in idle state, do nothing");
        }
    }
}
