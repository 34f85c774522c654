package com.cybenex.acapellavideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;

public final class WavRecorder {
	final static String TAG = WavRecorder.class.getSimpleName();
	
	/**
	 * INITIALIZING : recorder is initializing;
	 * READY : recorder has been initialized, recorder not yet started
	 * RECORDING : recording
	 * ERROR : reconstruction needed
	 * STOPPED: recording stopped
	*/
	final static int STATE_ERROR = -1;
	final static int STATE_INIT = 0;
	final static int STATE_READY = 1;
	final static int STATE_RECORDING = 2;
	final static int STATE_STOPPED=3;

	public interface Listener {
		void onStart();
		void onStop(long duration);
		void onProgress(long progress);
	}

	//recorder 
	private int mState;
	private AudioRecord mRecorder;
	private String mFilePath;
	private long mChunkSize;
	private int mAudioSource;

	private int mSampleRate;
	private int mAudioFormat;
	private final short mSampleSize;
	private final short mChannels;
	private int mAmplitude;
	private long mPositionOfAmplitude;

	private int mFramePeriod;
	private int mBufferSize;
	private long mSkip = 0;
	private long mMaxDurationInBytes = -1;
	
	private ByteBuffer mByteBuffer;
	private ShortBuffer mShortBuffer;
	private double mGain;
	
	
	private RandomAccessFile mFileWriter;
	private FileChannel mFileChannel;
	Listener mListener;

	private static final int TIMER_INTERVAL = 120;


	public WavRecorder(int audioSource) throws IOException{
		int nativeSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
		mSampleSize = 16; // should be either 16 or 8
		mChannels = 1; // mono
		mAudioSource = audioSource;
		mSampleRate = nativeSampleRate;
		mAudioFormat = AudioFormat.ENCODING_PCM_16BIT; //DEFAULT ENCODING_FORMAT

		// Samples per 120 ms; at 48000 Hz that is 5760.
		mFramePeriod = mSampleRate * TIMER_INTERVAL / 1000; // 120 ms period
		// Room for two periods: 5760 * 2 * 16 * 1 / 8 = 23040 bytes.
		mBufferSize = mFramePeriod * 2 * mSampleSize * mChannels / 8;
		Log.i(TAG, "mBufferSize = " + mBufferSize);

		if(mBufferSize < AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) { // Check to make sure buffer size is not smaller than the smallest allowed one  
			mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);  
			// Keeps the period at half the enlarged buffer, in samples.
			mFramePeriod = mBufferSize / (2 * mSampleSize * mChannels / 8); // Set frame period and timer interval accordingly  
			Log.w(TAG, "Increasing buffer size to " + Integer.toString(mBufferSize));
		}
		Log.i(TAG, "after check mBufferSize = " + mBufferSize);
		Log.i(TAG, "after check mFramePeriod = " + mFramePeriod);

		mRecorder = new AudioRecord(audioSource, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				mBufferSize);
		if(mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
			mState = STATE_ERROR;
			throw new IOException("AudioRecord initialization failed");
		}
		mRecorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
			public void onPeriodicNotification(AudioRecord recorder) {
				readAudioData();
			}

			public void onMarkerReached(AudioRecord recorder) {
				// NOT USED
			}
		});
		mRecorder.setPositionNotificationPeriod(mFramePeriod);

		mAmplitude = 0;
		mGain = 1.0;

		mFilePath = null;
		mState = STATE_INIT;
	}   

	public void setListener(Listener listener){
		mListener = listener;
	}

	public void setMaxDuration(long durationMs){
		// Bytes of 16-bit mono for the duration; 5000 ms at 48000 Hz gives 480000.
		mMaxDurationInBytes = mSampleRate*durationMs/1000*mChannels*(mSampleSize/8);
	}

	/*
	 * Milliseconds of audio to drop at the start; a negative value pads the file with silence instead.
	 */
	public void setSkip(int skip){
		// Bytes for skip ms; 100 ms at 48000 Hz gives 48 * 100 * 2 = 9600.
		mSkip = mSampleRate/1000*skip*mChannels*(mSampleSize/8);
		Log.i(TAG, "mSkip = " + mSkip);
	}
	
	public long getDuration(){
		// Milliseconds for mChunkSize bytes of 16-bit mono; 96000 bytes at 48000 Hz is 1000 ms.
		return mChunkSize/2*1000/mSampleRate/mChannels;
	}
	
	public int getAmplitude(){
		return mAmplitude;
	}

	public long getAmplitudePos(){
		return mPositionOfAmplitude;
	}

	/**
	 * Start-of-recording envelope: silent up to 280 ms, then linear to full gain at 380 ms; 330 ms
	 * gives 0.5.
	 */
	private static double recGainModifiler(long time){
		if(time<=280){
			//mute the first 280 ms
			return 0.0;
		}else if(time<=380){
			//fade in linearly until 380 ms
			return (time-280)/100.000;
		}else{
			return 1.0;
		}
	}

	final void readAudioData() {
		if(mState == STATE_RECORDING) {
			int dataRead = mRecorder.read(mByteBuffer, mByteBuffer.capacity());
			Log.v(TAG, "read " + dataRead + " bytes from recorder");
			if((dataRead <= 0)){
				Log.w(TAG, "read negitave or zero bytes(" + dataRead + ") from recorder");
				return;
			}
			int index = 0;
			if(mSkip > 0){
				Log.v(TAG, "skip = " + mSkip);
				if(dataRead <= mSkip){
					mSkip -= dataRead;
					((Buffer) mByteBuffer).rewind();
					Log.i(TAG, "drop " + dataRead + " bytes");
					return;
				}else{
					// mSkip is always even for 16-bit mono, so the kept part starts on a whole
					// sample.
					index = (int)mSkip;
					mSkip = 0;
				}
			}

			if(mListener != null){
				// The first chunk reports onStart before anything is written; later chunks report
				// the duration written so far.
				if(mChunkSize == 0) mListener.onStart();
				else mListener.onProgress(getDuration());
			}

			try 
			{				
				if(mSampleSize == 16) {
					((Buffer) mShortBuffer).rewind();
					
					for(int i = index/2; i < dataRead/2; i++) {
						
						// Milliseconds since the first written sample: samples already written
						// plus samples kept so far in this read. At 48000 Hz, 16000 written
						// samples puts the next sample at 333 ms.
						long timeRelToStart = 1000*((mChunkSize/2+i-index/2))/mSampleRate/mChannels;

						short curSample = mShortBuffer.get(i);
						double scaled = curSample*mGain*recGainModifiler(timeRelToStart);
						curSample = (short)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
						// Only positive samples can raise the peak; getMaxAmplitude() resets it.
						if(curSample > mAmplitude){
							mAmplitude = curSample;
							mPositionOfAmplitude = timeRelToStart;
						}
						// Relative put after the rewind copies each kept sample to the front of
						// the buffer, so data after a partial skip starts at position 0; the limit
						// below of dataRead - index relies on this.
						mShortBuffer.put(curSample);
					}
				}
				else {
					((Buffer) mByteBuffer).rewind();
					for(int i = index; i < dataRead; i++) {
						byte curSample = mByteBuffer.get(i);
						curSample *= mGain;  
						if(curSample > mAmplitude)  
							mAmplitude = curSample; 
						mByteBuffer.put(curSample);
					}
				}
				((Buffer) mByteBuffer).rewind();
				// Clamps the last write so the data chunk ends exactly at the maximum; with a
				// maximum of 480000, 470000 written and 11520 read, only 10000 bytes go to the
				// file.
				if(mMaxDurationInBytes > 0 && mChunkSize + (dataRead - index) > mMaxDurationInBytes){
					((Buffer) mByteBuffer).limit((int)(mMaxDurationInBytes - mChunkSize));
					if(mFileChannel != null) {
						mFileChannel.write(mByteBuffer);
					}
					mChunkSize += mByteBuffer.limit();
					Log.i(TAG, "reach max duration, stopped");
					// stop() rewrites the header and leaves RECORDING, so later notifications read
					// nothing.
					stop();
					if(mListener!=null){
						Log.i(TAG, "call Listener on stop");
						mListener.onStop(getDuration());
					}
				}
				else{
					((Buffer) mByteBuffer).limit(dataRead - index);
					if(mFileChannel != null) {
						int write = mFileChannel.write(mByteBuffer);
						Log.v(TAG, "write " + write + " to file");
					}
					mChunkSize += mByteBuffer.limit();
				}
			}
			catch(IOException e) 
			{
				Log.e(TAG, "Error in mUpdateListener, recording is aborted");
				e.printStackTrace();
				stop();
				if(mListener!=null){
					mListener.onStop(getDuration());
				}
			}
		}
	}

	
	public int getState() {
		return mState;
	}

	public void setGain(int db){
		// Decibels to linear factor, 10^(db/20); +6 dB gives about 2.0, -6 dB about 0.5.
		mGain = Math.pow(10.0, db*0.05);
	}

	/**
	 * Sets output file path, call directly after construction.
	 *
	 * @param argPath file path.
	 */
	public void setOutputFile(String argPath) {
		if(mState == STATE_INIT) {
			mFilePath = argPath;
		}
	}



	/**
	 * Returns the largest amplitude sampled since the last call to this method.
	 *
	 * @return returns the largest amplitude since the last call, or 0 when not in recording state. 
	 * 
	 */
	public int getMaxAmplitude() {
		if (mState == STATE_RECORDING) {
			int result = mAmplitude;
			mAmplitude = 0;
			return result;
		}
		else {
			return 0;
		}
	}

	/**
	 * Prepares the recorder for recording: writes the WAV header when an output file was set and allocates the buffers.
	 * Throws if the recorder is not in the INITIALIZING state, or IOException if the output file cannot be written.
	 */
	public void prepare() throws IOException {
		if (mState != STATE_INIT)
		{
			throw new IllegalStateException("Not in initializing state " + mState);
		}

		if (mRecorder.getState()!=AudioRecord.STATE_INITIALIZED) {
			throw new IllegalStateException("Audio Recorder not initialized");
		}

		if(mFilePath != null) {
			// create and open a new RandomAccessFile for the recorded data,
			// RandomAccessFile is used because the header sizes are written at fixed locations after recording.
			try {
				// RandomAccessFile.writeInt/writeShort are big-endian, so fields below are
				// byte-reversed to the little-endian WAV layout; the header is 44 bytes.
				mFileWriter = new RandomAccessFile(mFilePath, "rw");	
				mFileChannel = mFileWriter.getChannel();
				// Truncates an existing file so no old bytes follow the new data.
				mFileWriter.setLength(0);
				mFileWriter.writeBytes("RIFF");
				mFileWriter.writeInt(0); // total size of file without RIFF header, need to fill in after recording
				mFileWriter.writeBytes("WAVE");
				mFileWriter.writeBytes("fmt ");
				mFileWriter.writeInt(Integer.reverseBytes(16)); // sizeof(fmt)
				mFileWriter.writeShort(Short.reverseBytes((short) 1)); // wFormatTag
				mFileWriter.writeShort(Short.reverseBytes(mChannels));
				mFileWriter.writeInt(Integer.reverseBytes(mSampleRate));
				// Byte rate; 48000 * 16 * 1 / 8 = 96000.
				mFileWriter.writeInt(Integer.reverseBytes(mSampleRate*mSampleSize*mChannels/8));
				mFileWriter.writeShort(Short.reverseBytes((short)(mChannels*mSampleSize/8)));
				mFileWriter.writeShort(Short.reverseBytes(mSampleSize));
				mFileWriter.writeBytes("data");
				mFileWriter.writeInt(0); // total size of real data, need to fill in after recording

				if(mSkip < 0){
					//add 0 at the beginning of the file
					Log.i(TAG, "Negative skip, padding " + (-mSkip) + " zeros");
					// A negative skip is left in mSkip, so readAudioData() never drops data for
					// it.
					mFileChannel.write(ByteBuffer.wrap(new byte[(int)-mSkip], 0, (int)-mSkip));
				}
			} catch(Exception e) {
				e.printStackTrace();
				mState = STATE_ERROR;
				throw e;
			}
		}
		
		// One notification period of 16-bit mono samples; direct because
		// AudioRecord.read(ByteBuffer, int) needs a direct buffer.
		mByteBuffer = ByteBuffer.allocateDirect(mFramePeriod*mSampleSize/8*mChannels);
		mByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) mByteBuffer).rewind();
		//fix to little endian
		mShortBuffer = mByteBuffer.asShortBuffer();
		Log.i(TAG, "mByteBuffer.capacity = " + mByteBuffer.capacity());
		Log.i(TAG, "mShortBuffer.capacity = " + mShortBuffer.capacity());
		mState = STATE_READY;
	}

	/**
	 *
	 * Releases the resources associated with this class, and removes the unnecessary files, when necessary
	 *
	 */
	public void release() {
		if (mState==STATE_RECORDING) {
			stop();
		} else {
			// A prepared but never started file holds only a header and is deleted.
			if (mState==STATE_READY  && mFileWriter!=null) {
				try {
					mFileWriter.close(); // Remove prepared file
				} catch (IOException e) {
					e.printStackTrace();
				}
				(new File(mFilePath)).delete();
			}
		}

		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}



	/**
	 *
	 * Starts the recording, and sets the state to RECORDING.
	 * Call after prepare().
	 *
	 */
	public void start() {
		if (mState == STATE_READY){
			mChunkSize = 0;
			// Restarts the byte count that the header sizes and the gain envelope use.
			mRecorder.startRecording();
			mState = STATE_RECORDING;
		}
		else {
			throw new IllegalStateException("Not in STATE_READY mState");
		}

	}


	/**
	 * 
	 * Stops the recording, and sets the state to STOPPED.
	 * Also finalizes the wave file header when an output file was set.
	 * 
	 */
	public void stop() {
		if (mState == STATE_RECORDING) {
			mRecorder.stop();  

			if(mFileWriter != null) {
				try {
					mFileWriter.seek(4); // Write size to RIFF header
					// RIFF size is the file length minus 8: 36 header bytes after that field plus
					// the data, the silence padded for a negative skip included.
					mFileWriter.writeInt(Integer.reverseBytes((int)mFileWriter.length() - 8));

					// Offset 40 is the data chunk size field.
					mFileWriter.seek(40); // Write size to Subchunk2Size field
					mFileWriter.writeInt(Integer.reverseBytes((int)mFileWriter.length() - 44));

					mFileWriter.close();
				} catch(IOException e) {
					e.printStackTrace();
					mState = STATE_ERROR;
				}
			}
			mState = STATE_STOPPED;
		}
		
	}

}
