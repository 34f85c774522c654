/*
 * Plays a PCM WAV file through an AudioTrack on its own thread, shifted by a sync value in
 * milliseconds. A positive value prepends that much silence and trims the same length from the
 * end. A negative value drops that much audio from the start and appends as much silence at the
 * end. WAVFile parses the RIFF header and reads the data, and shiftWavFile writes the same shift
 * to a new file instead of playing it. The expected order is setDataSource, setSyncValue and
 * setOnInfoListener, then prepare to start run; the thread parks after its first read until play
 * or stop, and state changes are checked under the instance monitor.
 */
package com.cybenex.acapellavideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public final class WavPlayer implements Runnable {
	static final String TAG = WavPlayer.class.getSimpleName();

	/**
	 * Playback state of the player, audio playback is stopped.
	 */
	static final int STATE_IDLE = 0x0;

	/**
	 * Preparing state, audio playback is preparing. Thread is created, WAV file
	 * is opened, audio is not start playing yet.
	 */
	static final int STATE_PREPAREING = 0x1;

	/**
	 * Prepared state. Audio playback is not started.
	 */
	static final int STATE_READY = 0x2;
	/**
	 * Play start state. AudioTrack is created, before playback.
	 */
	static final int STATE_START = 0x3;
	/**
	 * Playing state. Audio is playing.
	 */
	static final int STATE_PLAYING = 0x4;
	/**
	 * Stopping state.
	 */
	static final int STATE_STOPPING = 0x5;
	/**
	 * Stopped state. No more audio. Cleanup is done.
	 */
	static final int STATE_STOPPED = 0x6;
	/**
	 * Error state. Error happens, play can not continue.
	 */
	static final int STATE_ERROR = -0x1;

	/**
	 * Current playback state of the player.
	 */
	int mState = STATE_IDLE;

	/**
	 * Set by setDataSource; run reads from its stream and closes it.
	 */
	WAVFile mWavFile;
	int mStreamType = AudioManager.STREAM_MUSIC;
	AudioTrack mAudioTrack;
	/**
	 * Counts bytes accepted by the track, silence included; zero marks the first write, which
	 * triggers onStart.
	 */
	long mWriteBytes;
	int mSyncValue;
	/**
	 * Created on the thread that sets a listener, and Handler() requires that thread to have a
	 * Looper.
	 */
	Handler mHandler;
	/**
	 * Values between 0.0 and 1.0.
	 */
	float mVolumeLeft = 1.0f, mVolumeRight = 1.0f;

	/**
	 * WavPlayer instance callback.
	 */
	public static interface Listener {
		/**
		 * Called when prepare(play thread start) finish.
		 */
		void onPrepared();

		/**
		 * Called when start playing.
		 */
		void onStart();

		/**
		 * Called when progress info available.
		 */
		void onProgess(long timeMs);

		/**
		 * Called when play end.
		 */
		void onEnd();
	}

	/**
	 * WAV file info and data container.
	 */
	static final class WAVFile {
		/**
		 * WAV file samples per second (Hz): 44100, 48000
		 */
		int mSampleRate;
		/**
		 * WAV file sample bit size: 8, 16, 24.
		 */
		int mBitsPerSample;
		/**
		 * WAV file channels count.
		 */
		int mChannels;
		/**
		 * WAV file data blob size in bytes.
		 */
		int mSubchunk2Size;

		short mAudioFormat;

		int mByteRate;

		int mBlockAlign;

		int mChunkSize;
		/**
		 * Read without byte reversal and never checked.
		 */
		int mFormat;
		int mSubchunk1Size;

		/**
		 * Open WAV file for parsing.
		 */
		DataInputStream mReader;

		/**
		 * Writes a fresh 44-byte PCM header and then the shifted data, so the output's data length
		 * matches the input's. At 44100 Hz, stereo, 16 bit, the 100 ms copy block is 17640 bytes.
		 */
		public static void shiftWavFile(String inputFileName,
				String outputFileName, int syncValue) throws IOException {
			WAVFile inputWavFile = new WAVFile(inputFileName);
			RandomAccessFile outputWavFile = new RandomAccessFile(
					outputFileName, "rw");
			outputWavFile.setLength(0); // Set file size to 0
			outputWavFile.writeBytes("RIFF");
			outputWavFile
					.writeInt(Integer.reverseBytes(36 + inputWavFile.mSubchunk2Size));
			outputWavFile.writeBytes("WAVE");
			outputWavFile.writeBytes("fmt ");// (chunk size)
			outputWavFile.writeInt(Integer
					.reverseBytes(16));
			outputWavFile.writeShort(Short.reverseBytes((short) 1));
			outputWavFile
					.writeShort(Short.reverseBytes((short) inputWavFile.mChannels));
			outputWavFile.writeInt(Integer
					.reverseBytes(inputWavFile.mSampleRate));// (Sample
																// Rate)
			outputWavFile.writeInt(Integer // (Byte Rate)
					.reverseBytes(inputWavFile.mSampleRate
							* inputWavFile.mBitsPerSample
							* inputWavFile.mChannels / 8));
			outputWavFile.writeShort(Short
					.reverseBytes((short) (inputWavFile.mChannels
							* inputWavFile.mBitsPerSample / 8))); // (Block
																	// align)
			outputWavFile
					.writeShort(Short.reverseBytes((short) inputWavFile.mBitsPerSample));

			outputWavFile.writeBytes("data");
			outputWavFile
					.writeInt(Integer.reverseBytes(inputWavFile.available()));

			// Positive shift: silence goes first and the same number of bytes is cut from the end.
			// Negative shift: bytes are skipped, capped at what remains, and full-length silence
			// is appended after the copy.
			long writeMutelength = 0;
			if (syncValue < 0) {
				long deleteDataLength = inputWavFile
						.millsToBytes(-syncValue);
				Log.i(TAG, "negative sync value, drop first"
						+ deleteDataLength + " bytes");

				if (inputWavFile.available() > deleteDataLength) {
					inputWavFile.skip(deleteDataLength);
				} else {
					inputWavFile.skip(inputWavFile.available());
				}
			} else if (syncValue > 0) {
				writeMutelength = inputWavFile
						.millsToBytes(syncValue);
				Log.i(TAG,
						"positive sync value, pre write " + writeMutelength
								+ " bytes of mute data");
				outputWavFile.write(new byte[(int) writeMutelength]);
			}
			long remainsWriteLength = inputWavFile.available()
					- writeMutelength;
			byte[] dataBuf = new byte[(int) inputWavFile
					.millsToBytes(100)];
			// The last block is trimmed to the remaining count; a read that returns 0, which
			// readData also gives on IOException, ends the copy early.
			while (remainsWriteLength > 0) {
				int size = inputWavFile.readData(dataBuf);
				if (size == 0) {
					break;
				}
				outputWavFile.write(dataBuf, 0, (int) Math.min(size, remainsWriteLength));
				remainsWriteLength -= size;
			}
			if (syncValue < 0) {
				writeMutelength = inputWavFile
						.millsToBytes(-syncValue);
				Log.i(TAG, "negative sync value, append "
						+ writeMutelength + " mute audio data");
				outputWavFile.write(new byte[(int) writeMutelength]);
			}
			outputWavFile.close();
			inputWavFile.mReader.close();
		}

		/**
		 * Open WAV file, parse WAVE header and prepare for data reading.
		 * 
		 * @param fileName
		 *            WAV file name.
		 * @throws IOException
		 *             when the file is missing or its header is not a whole WAVE header.
		 */
		WAVFile(String fileName) throws IOException {
			// Chunks before "data" are skipped by their declared size. End of file ends the search
			// with an EOFException, so a file with no data chunk fails.
			mReader = new DataInputStream(new FileInputStream(fileName));

			try {
				byte[] tagBuf = new byte[4];
				// Tags are compared as four raw bytes; multi-byte numbers are little-endian, hence
				// each reverseBytes.
				mReader.read(tagBuf);
				if (!Arrays.equals(tagBuf, "RIFF".getBytes())) {
					throw new IOException("Not WAV file");
				}
				mChunkSize = Integer.reverseBytes(mReader.readInt());
				mFormat = mReader.readInt();

				mReader.read(tagBuf);
				if (!Arrays.equals(tagBuf, "fmt ".getBytes())) {
					throw new IOException("No fmt chunk");
				}
				mSubchunk1Size = Integer.reverseBytes(mReader.readInt());
				mAudioFormat = Short.reverseBytes(mReader.readShort());
				mChannels = Short.reverseBytes(mReader.readShort());
				mSampleRate = Integer.reverseBytes(mReader.readInt());
				mByteRate = Integer.reverseBytes(mReader.readInt());
				mBlockAlign = Short.reverseBytes(mReader.readShort());
				mBitsPerSample = Short.reverseBytes(mReader.readShort());

				// Every chunk between "fmt " and "data" is skipped by its own declared size.
				mReader.read(tagBuf);
				while (!Arrays.equals(tagBuf, "data".getBytes())) {
					int dataSize = Integer.reverseBytes(mReader.readInt());
					mReader.skipBytes(dataSize);
					mReader.read(tagBuf);
				}
				mSubchunk2Size = Integer.reverseBytes(mReader.readInt());
				// The bytes actually left in the stream win over the header, for example a header
				// value of 1000 with 800 bytes left becomes 800.
				if (mSubchunk2Size != mReader.available()) {
					Log.w(TAG, "mSubchunk2Size=" + mSubchunk2Size
							+ " available = " + mReader.available());
					Log
							.w(TAG,
									"WAV file header wrong, use available as mSubchunk2Size");
					mSubchunk2Size = mReader.available();
				}
				Log.i(TAG, "mChannels = " + mChannels);
				Log.i(TAG, "mSampleRate = " + mSampleRate);
				Log.i(TAG, "mByteRate = " + mByteRate);
				Log.i(TAG, "mAudioFormat = " + mAudioFormat);
				Log.i(TAG, "mSubchunk2Size = " + mSubchunk2Size);
				Log.i(TAG, "mSubchunk1Size = " + mSubchunk1Size);
				Log.i(TAG, "Duration = " + getDuration());
			} catch (IOException e) {
				// The stream is closed before the exception is rethrown, so a failed parse holds
				// no open file.
				mReader.close();
				throw e;
			}
		}

		/**
		 * Returns the count from one read; an IOException yields 0.
		 */
		int readData(byte[] buf) {
			int size = 0;
			try {
				size = mReader.read(buf);
			} catch (IOException e) {
			}
			return size;
		}

		int available() {
			int size = 0;
			try {
				size = mReader.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return size;
		}

		void skip(long size) {
			try {
				mReader.skip(size);
			} catch (IOException e) {
			}
		}

		/**
		 * Example: 100 ms at 44100 Hz, 2 channels, 16 bit gives 100 * 44100 * 2 * 16 / 16000 * 2 =
		 * 17640 bytes. Dividing before the final * 2 always yields an even count.
		 */
		long millsToBytes(long convertValue) {
			// (samples/s *ms)*(channels * bitsPerSample/16)*2(bytes)
			return convertValue * mSampleRate * mChannels * mBitsPerSample
					/ 16000 * 2;
		}

		/**
		 * Gives milliseconds; the long cast keeps size * 8000 from overflowing. For example 176400
		 * bytes at 44100 Hz, stereo, 16 bit gives 1000 ms.
		 */
		int getDuration() {
			return (int) ((long) mSubchunk2Size * 8000 / mSampleRate / mChannels / mBitsPerSample);
		}

		/**
		 * Any channel count other than 2 is played as mono.
		 */
		int getChannelConfig() {
			return mChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO
					: AudioFormat.CHANNEL_OUT_MONO;
		}
	}

	/**
	 * Play thread.
	 */
	Thread mPlayThread;
	/**
	 * Playback time in ms of the last progress report; it limits reports to one per 100 ms.
	 */
	long lastReport = 0;

	/**
	 * WavPlayer instance callback.
	 */
	Listener mListener;

	public synchronized void setDataSource(String fileName)
			throws IOException {
		mWavFile = new WAVFile(fileName);
	}

	public synchronized void setSyncValue(int syncValue) {
		mSyncValue = syncValue;
	}

	/**
	 * The new thread opens the track and reads one block, then waits in STATE_READY for play or
	 * stop.
	 */
	public synchronized void prepare() {
		mState = STATE_PREPAREING;
		mPlayThread = new Thread(this);
		mPlayThread.start();
	}

	/**
	 * If this arrives before the thread reaches STATE_READY, the thread skips onPrepared and the
	 * wait, and the state never becomes STATE_PLAYING.
	 */
	public synchronized void play() {
		mState = STATE_START;
		notifyAll();
	}

	/**
	 * The thread checks the state once per block, so playback ends before the next write; trailing
	 * silence is skipped because the state is no longer STATE_PLAYING.
	 */
	public synchronized void stop() {
		mState = STATE_STOPPING;
		notifyAll();
	}

	public synchronized void release() {
	}

	/**
	 * Set callback for WavPlayer.
	 */
	public synchronized void setOnInfoListener(Listener listener) {
		if (listener != null) {
			mHandler = new Handler();
		}
		mListener = listener;
	}

	public void notifyListener(Listener listener, boolean needStart) {
		if (needStart) {
			listener.onStart();
		}
		// The playback head counts frames. For example, 22050 frames at 44100 Hz gives 500 ms, and
		// that time is reported only if it is at least 100 ms past lastReport.
		long curMills = mAudioTrack.getPlaybackHeadPosition() * 1000L
				/ mWavFile.mSampleRate;
		if (curMills - lastReport >= 100) {
			lastReport = curMills;
			listener.onProgess(curMills);
		}
	}

	@Override
	public void run() {
		int bufferSize = AudioTrack.getMinBufferSize(mWavFile.mSampleRate,
				mWavFile.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT);
		int mStartLatency = 0;
		Log.d(TAG, "bufferSize = " + bufferSize);
		Log.d(TAG, "mStartLatency = " + mStartLatency);
		bufferSize += mStartLatency;
		// The track is always opened as 16-bit PCM with twice the minimum buffer, whatever
		// mBitsPerSample holds.
		mAudioTrack = new AudioTrack(mStreamType, mWavFile.mSampleRate,
				mWavFile.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT,
				bufferSize * 2, AudioTrack.MODE_STREAM);
		mAudioTrack.setStereoVolume(mVolumeLeft, mVolumeRight);
		mAudioTrack.flush();
		Log.d(TAG, "Start playing ");
		mWriteBytes = 0;
		int count = 0;
		// Tries play up to five times, 10 ms apart. After the fifth failure it releases the track,
		// closes the file and returns without changing the state or calling onEnd.
		while (true) {
			try {
				count++;
				mAudioTrack.play();
				break;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (count < 5) {
					Log.w(TAG, "Play failed, try again");
					try {
						Thread.sleep(10);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} else {
					Log.w(TAG, "Play failed return");
					mAudioTrack.release();
					try {
						mWavFile.mReader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return;
				}
			}
		}

		// Write only half buffer size, lower latency
		byte[] audioData = new byte[bufferSize];
		// Unlike shiftWavFile, the skip call runs every time, with 0 when there is nothing to
		// drop, and is capped at the bytes left.
		long skipSize = 0;
		long writeMutelength = 0;
		if (mSyncValue < 0) {
			skipSize = mWavFile.millsToBytes(-mSyncValue);
			Log.i(TAG, "negative sync value, drop first" + skipSize
					+ " bytes");

		} else if (mSyncValue > 0) {
			writeMutelength = mWavFile.millsToBytes(mSyncValue);
			Log.i(TAG, "positive sync value, pre write "
					+ writeMutelength + " bytes of mute data");
		}
		if (mWavFile.available() > skipSize) {
			mWavFile.skip(skipSize);
		} else {
			mWavFile.skip(mWavFile.available());
		}
		// Only the file bytes left after the skip are counted, and prepended silence is subtracted
		// too, so silence shortens the end of the audio.
		long remainsWriteLength = mWavFile.available();

		while (remainsWriteLength > 0) {
			int size;
			// Silence is sent before any file data, in blocks no larger than audioData, which is
			// still all zeros at that point.
			if (writeMutelength > 0) {
				if (writeMutelength > audioData.length) {
					size = audioData.length;
				} else {
					size = (int) writeMutelength;
				}
				writeMutelength -= size;
			} else {
				size = mWavFile.readData(audioData);
			}
			if (size == 0) {
				break;
			}
			Listener listener = null;
			// On the first block the thread calls onPrepared and waits for play or stop. It leaves
			// without writing if the state is STATE_STOPPING.
			synchronized (this) {
				if (mState == STATE_PREPAREING) {
					mState = STATE_READY;
					if (mListener != null) {
						mListener.onPrepared();
					}
					while (mState == STATE_READY) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (mState == STATE_STOPPING) {
						break;
					}
					mState = STATE_PLAYING;
				} else if (mState == STATE_STOPPING) {
					break;
				}
				listener = mListener;
			}
			long st = System.currentTimeMillis();
			// Writes are capped by the remaining count so the final block does not exceed it.
			int writeRet = mAudioTrack.write(audioData, 0, (int) Math.min(size, remainsWriteLength));
			long el = System.currentTimeMillis() - st;
			Log.v(TAG, "write " + writeRet + " took " + el + " Ms");
			if (listener != null) {
				if (mWriteBytes == 0) {
					Log.i(TAG, "Call onStart");
					notifyListener(listener, true);
				} else {
					notifyListener(listener, false);
				}
			}
			mWriteBytes += writeRet;
			remainsWriteLength -= writeRet;
		}
		// Trailing silence for a negative shift is added only if the state is still STATE_PLAYING,
		// so a stop skips it.
		boolean appendMute = false;
		if (mSyncValue < 0) {
			synchronized (this) {
				if (mState == STATE_PLAYING) {
					appendMute = true;
				}
			}
		}
		if (appendMute) {
			writeMutelength = mWavFile.millsToBytes(-mSyncValue);
			Log.i(TAG, "negative sync value, append "
					+ writeMutelength + " mute audio data");
			// The buffer still holds the last audio block, so it is zeroed before it is sent as
			// silence.
			Arrays.fill(audioData, (byte) 0);
			while (writeMutelength > audioData.length) {
				mAudioTrack.write(audioData, 0, audioData.length);
				writeMutelength -= audioData.length;
				mWriteBytes += audioData.length;
			}
			mAudioTrack.write(audioData, 0, (int) writeMutelength);
			mWriteBytes += writeMutelength;
		}

		mState = STATE_STOPPED;
		try {
			mWavFile.mReader.close();
			mAudioTrack.release();
			Log.i(TAG, "Wav player play complete");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// onEnd follows a normal end and a stop alike, but not the early return after play fails.
		if (mListener != null) {
			mListener.onEnd();
		}
	}

	/**
	 * The values are kept for the track that run creates, and are applied at once if a track
	 * already exists.
	 */
	public void setVolume(float l, float r) {
		/**
		 * Values between 0.0 and 1.0.
		 */
		mVolumeLeft = l;
		mVolumeRight = r;
		if (mAudioTrack != null) {
			mAudioTrack.setStereoVolume(l, r);
		}
	}
}
