package com.sg.cyveria;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The microphone, a device: it hears the amplitude a test sets, and, as a device's recorder does,
 * writes the recording to its output file once started.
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
    protected void start() {
        super.start();
        recording = this;
        try {
            Files.write(Paths.get(getOutputPath()), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
