/*
 * Measures the delay between playing a sound and hearing it in the microphone recording. A
 * playback thread with maximum priority opens an AudioTrack, starts it and reports READY, and the
 * constructor blocks until then. play moves the thread to PLAY, and it writes mStartDelay ms of
 * silence followed by the tick. doCalibrate records one second at the same time and returns where
 * the loudest sample fell, minus the start delay. calibrate runs this three times on a background
 * thread, drops failures and out-of-range values, and reports the average through the listener.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AudioCalibrator plays a tick sound after a start delay while the mic records,
 *  and measures where the tick shows up in the recording.
 */

public class AudioCalibrator implements Runnable{
    interface CalibrateListener{
        void onComplete(int result);
    }

    MetronomeGenerator.WAVFile mTick;

    public final int STATE_INIT         = 0;
    public final int STATE_READY        = 1;
    public final int STATE_PLAY         = 2;
    public final int STATE_RELEASE  = 3;

    int mStartDelay = 500; //500ms
    int mState = STATE_INIT;

    static final int    CALIBRATE_COUNT = 3;
    static final String TAG = AudioCalibrator.class.getSimpleName();

    /**
     * Uses the tick file for 48000 Hz when the output runs at that rate; every other rate uses the
     * 44100 Hz file.
     */
    public AudioCalibrator(Context context)
    {
        int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
        Log.i(TAG, "Audio track native output sampleRate : " + sampleRate);
        if(sampleRate == 48000)
        {
            mTick = new MetronomeGenerator.WAVFile(context, R.raw.tick48000);
        }
        else
        {
            mTick = new MetronomeGenerator.WAVFile(context, R.raw.tick44100);
            if (sampleRate != 44100) {
                Log.w(TAG, "unsupported native sample rate, use 441000 instead");
            }
        }

        // The constructor waits for READY because play only acts in that state, so a play call
        // made right after construction is not lost. The loop also absorbs spurious wakeups.
        Thread thread = new Thread(this);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        synchronized(this)
        {

            while(mState == STATE_INIT)
            {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public int getStartDelay()
    {
        return mStartDelay;
    }

    /**
     * Does nothing unless the thread is in READY, so a call before the track is ready, or after
     * release, is ignored.
     */
    public synchronized void play()
    {
        if(mState == STATE_READY)
        {
            mState = STATE_PLAY;
            notifyAll();
        }
    }

    /**
     * Wakes the thread. If it is still waiting in READY, it skips both writes and only stops and
     * frees the track.
     */
    public synchronized void release()
    {
        mState = STATE_RELEASE;
        notifyAll();
    }

    public void run()
    {
        int minSize =  AudioTrack.getMinBufferSize(   mTick.mSampleRate, mTick.getChannelConfig(),
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                mTick.mSampleRate, mTick.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT,
                minSize, AudioTrack.MODE_STREAM);
        // Number of silent frames for the start delay, rounded to the nearest frame. Example: 500
        // * 48000 / 1000 + 0.5 gives 24000.
        int count = (int)(mStartDelay * mTick.mSampleRate / 1000.0 + 0.5);

        // Multiplied by the channel count because the samples are interleaved. Example: 24000
        // stereo frames need 48000 shorts.
        short  data[] = new short[count * mTick.mChannels]; //init value is 0 for short data

        audioTrack.setStereoVolume(0.7f, 0.7f);
        // The track is started before READY is reported, so the first write goes to a stream that
        // is already running.
        audioTrack.play();

        synchronized (this) {
            mState = STATE_READY;
            notifyAll();

            while(mState == STATE_READY)
            {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if(mState == STATE_PLAY)
        {
            // Stream-mode writes block until the data is queued, so the tick starts mStartDelay
            // after the silence begins.
            audioTrack.write(data, 0, data.length);
            audioTrack.write(mTick.mData, 0, mTick.mData.length);
        }
        audioTrack.stop();
        audioTrack.release();

        mState = STATE_RELEASE;
    }

    static int doCalibrate(Context context, int skip) throws IOException {
        // Holds 0 until onStop sets it to 1. The object also serves as the monitor the caller
        // waits on.
        final AtomicInteger state = new AtomicInteger(0);

        final WavRecorder recorder = new WavRecorder(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFile(null);
        recorder.prepare();
        // Made after the recorder, so a microphone that fails to open leaves no track waiting.
        final AudioCalibrator calibrator = new AudioCalibrator(context);
        // One second of recording covers the 500 ms delay and the tick after it.
        recorder.setMaxDuration(1000L);
        recorder.setSkip(skip);
        recorder.setListener(new WavRecorder.Listener()
        {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long milliSeconds) {
            }

            @Override
            public void onStop(long milliSeconds) {
                Log.i(TAG, "amplitude = " + recorder.getAmplitude() + " amplitude pos = " + recorder.getAmplitudePos());
                recorder.release();
                synchronized (state)
                {
                    state.set(1);
                    state.notifyAll();
                }
            }
        });

        // Playback is released before recording starts. The calling thread then blocks until
        // onStop signals that the recording is finished.
        calibrator.play();
        recorder.start();
        synchronized (state) {
            while(state.get() == 0)
            {
                try {
                    state.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: a peak position of 620 with a start delay of 500 returns 120.
        return (int)(recorder.getAmplitudePos() - calibrator.getStartDelay());
    }

    /**
     * The listener is called on the new background thread, not on the caller's thread.
     */
    static void calibrate(final Context context, final CalibrateListener listener)
    {
        Thread calibrateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                int    errorCount = 0;
                int    sum = 0;
                for(int i = 0; i < CALIBRATE_COUNT; i++)
                {
                    int     value;
                    try {
                        // A skip of 0 measures the raw offset without any earlier correction.
                        value = doCalibrate(context, 0);
                        // Values beyond ±400 count as errors, just like an IOException.
                        if(value > 400 || value < - 400)
                        {
                            Log.w(TAG, "got un-reasonable calibrate value ignored." + value);
                            errorCount++;
                        }
                        else {
                            Log.i(TAG, "got calibrate value : " + value);
                            sum += value;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorCount++;
                    }
                }

                // When all three runs fail, the listener gets 0.
                if(errorCount == CALIBRATE_COUNT)
                {
                    Log.w(TAG, "could not get reasonable calibrate value");
                    if(listener != null)
                    {
                        listener.onComplete(0);
                    }
                }
                else {

                    // Integer average over the runs that were kept. Example: 120, 900 and 110 drop
                    // the 900, giving 230 / 2 = 115.
                    int avg = sum / (CALIBRATE_COUNT - errorCount);
                    Log.i(TAG, "sum = " + sum + " calibrate value:" + avg);
                    if(listener != null)
                    {
                        listener.onComplete(avg);
                    }
                }
            }
        });
        calibrateThread.start();
    }
}
