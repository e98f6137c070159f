package com.sg.cyveria;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The microphone, a device: it hears the amplitude a test sets, and, as a device's recorder does,
 * opens its output file when prepared, writes the recording to it once started, and keeps the
 * documented order of calls (no output file once prepared, start once prepared, stop once started).
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    public static int amplitude;
    /** The recorder started last. */
    public static ShadowMicrophone recording;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }

    @Override
    @Implementation
    protected void setOutputFile(String path) {
        if (getState() == STATE_PREPARED || getState() == STATE_RECORDING) {
            throw new IllegalStateException("setOutputFile called in state " + getState());
        }
        super.setOutputFile(path);
    }

    @Override
    @Implementation
    protected void prepare() {
        try {
            new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
            throw ShadowMicrophone.<RuntimeException>asUnchecked(e); // MediaRecorder.prepare throws IOException
        }
        super.prepare();
    }

    @Override
    @Implementation
    protected void start() {
        if (getState() != STATE_PREPARED) {
            throw new IllegalStateException("start called in state " + getState());
        }
        super.start();
        recording = this;
        try {
            Files.write(Paths.get(getOutputPath()), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException("stop called in state " + getState());
        }
        super.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T asUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
