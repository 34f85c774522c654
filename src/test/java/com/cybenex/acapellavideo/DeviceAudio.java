/*
 * Robolectric shadows that replace AudioTrack and AudioRecord for the engine tests. The speaker
 * reports a fixed output rate and routes short writes through the byte write path. The microphone
 * serves reads from a static sample array and drives its position listener from a thread of its
 * own while recording, so listener callbacks arrive off the main thread.
 */
package com.cybenex.acapellavideo;

import android.media.AudioRecord;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's audio for the engine tests: a 48 kHz output whose 16-bit writes count like byte
 * writes, and a microphone that plays back {@link Microphone#input} and calls the position
 * listener as a device would, from its own thread while recording.
 */
public final class DeviceAudio {

    private DeviceAudio() {
    }

    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        @Implementation
        protected static int native_get_output_sample_rate(int streamType) {
            return 48000;
        }

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(data, offset, size);
            return native_write_byte(bytes.array(), 0, size * 2, format, blocking) / 2;
        }
    }

    @Implements(AudioRecord.class)
    public static class Microphone {
        /** Samples the next microphone hears; silence after them. */
        public static volatile short[] input = new short[0];

        @RealObject
        AudioRecord record;
        AudioRecord.OnRecordPositionUpdateListener listener;
        volatile boolean recording;
        short[] samples;
        int position;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return 2048;
        }

        @Implementation
        protected void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener l) {
            listener = l;
        }

        @Implementation
        protected void startRecording() {
            // input is captured when recording starts, so a later change to it affects only the
            // next recording; reading restarts at sample 0.
            samples = input;
            position = 0;
            recording = true;
            // The thread calls onPeriodicNotification in a tight loop until stop clears the
            // volatile flag, so the listener must be set before startRecording.
            new Thread(() -> {
                while (recording) {
                    listener.onPeriodicNotification(record);
                }
            }).start();
        }

        @Implementation
        protected void stop() {
            recording = false;
        }

        @Implementation
        protected int native_read_in_direct_buffer(Object buffer, int sizeInBytes, boolean blocking) {
            // The duplicate leaves the caller's buffer position and limit untouched; clear makes
            // writing start at index 0 of that view.
            ByteBuffer out = ((ByteBuffer) buffer).duplicate();
            out.clear();
            out.order(ByteOrder.LITTLE_ENDIAN);
            // Writes sizeInBytes / 2 samples, continuing from position across reads and padding
            // with silence past the end of the input; the full size is always reported as read.
            for (int i = 0; i < sizeInBytes / 2; i++, position++) {
                out.putShort(position < samples.length ? samples[position] : 0);
            }
            return sizeInBytes;
        }
    }
}
