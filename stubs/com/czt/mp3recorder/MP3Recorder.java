// Stand-in for the recorder of the builder-style MP3 recorder fork (com.czt.mp3recorder); the code named it by the obfuscated letters e and e.a.
// A plain device stand-in: records the microphone with AudioRecord into the named file. No MP3 encoder is
// available here, so the file holds 16-bit mono PCM in a WAV container (MediaPlayer plays it whatever its name).
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Set up with the chained setters, then start(); pause() and resume() leave a gap out of the file;
 * stop(int) ends the recording and closes the file. The listener is told on the main thread.
 */
public class MP3Recorder {

    /** The stop action the callers use: end the recording and keep the file. */
    public static final int ACTION_STOP_ONLY = 3;

    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_AUDIO_RECORD = 2;
    public static final int ERROR_WRITE = 3;

    private static final int SAMPLE_RATE = 44100;
    private static final long VOLUME_INTERVAL_MS = 100;

    public interface RecordListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onError(int errorCode);

        /** duration: seconds recorded so far; volume: loudness in dB, about 0..90. */
        void onRecording(double duration, double volume);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String filePath;
    private int maxDuration;
    private RecordListener listener;
    private volatile boolean recording;
    private volatile boolean paused;
    private Thread thread;

    public MP3Recorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** In seconds; the recording stops by itself when it gets there. 0: no limit. */
    public MP3Recorder setMaxDuration(int seconds) {
        this.maxDuration = seconds;
        return this;
    }

    public MP3Recorder setRecordListener(RecordListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a new recording into the file (emptying it); ignored while one is going on. */
    public synchronized void start() {
        if (recording) return;
        if (filePath == null) {
            post(l -> l.onError(ERROR_NO_FILE));
            return;
        }
        recording = true;
        paused = false;
        thread = new Thread(this::record, "MP3Recorder");
        thread.start();
    }

    public void pause() {
        if (recording && !paused) {
            paused = true;
            post(RecordListener::onPause);
        }
    }

    public void resume() {
        if (recording && paused) {
            paused = false;
            post(RecordListener::onResume);
        }
    }

    /** Ends the recording and finishes the file (callers pass ACTION_STOP_ONLY). */
    public void stop(int action) {
        recording = false;
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minBuffer, SAMPLE_RATE / 5 * 2);
        AudioRecord audioRecord = null;
        RandomAccessFile out = null;
        long samples = 0;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]); // the WAV header, written once the size is known
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                fail(ERROR_AUDIO_RECORD, null);
                return;
            }
            audioRecord.startRecording();
            post(RecordListener::onStart);
            short[] pcm = new short[bufferSize / 2];
            byte[] bytes = new byte[pcm.length * 2];
            long lastReport = 0;
            while (recording) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                if (paused) continue;
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    bytes[2 * i] = (byte) pcm[i];
                    bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                    sum += (double) pcm[i] * pcm[i];
                }
                out.write(bytes, 0, read * 2);
                samples += read;
                double duration = samples / (double) SAMPLE_RATE;
                double volume = sum > 0 ? 10 * Math.log10(sum / read) : 0;
                long now = System.currentTimeMillis();
                if (now - lastReport >= VOLUME_INTERVAL_MS) {
                    lastReport = now;
                    post(l -> l.onRecording(duration, volume));
                }
                if (maxDuration > 0 && duration >= maxDuration) recording = false;
            }
            writeHeader(out, samples * 2);
            if (Mp3RecorderUtil.showLog) Log.d("MP3Recorder", "recorded " + samples + " samples into " + filePath);
            post(RecordListener::onStop);
        } catch (IOException e) {
            fail(ERROR_WRITE, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            fail(ERROR_AUDIO_RECORD, e);
        } finally {
            recording = false;
            if (audioRecord != null) {
                try {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void fail(int errorCode, Exception e) {
        Log.w("MP3Recorder", "recording failed: " + errorCode, e);
        post(l -> l.onError(errorCode));
    }

    private static void writeHeader(RandomAccessFile out, long dataLength) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1)); // PCM
        out.writeShort(Short.reverseBytes((short) 1)); // mono
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) 2)); // block align
        out.writeShort(Short.reverseBytes((short) 16)); // bits per sample
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataLength));
    }

    private interface Event {
        void call(RecordListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            RecordListener l = listener;
            if (l != null) event.call(l);
        });
    }
}
