package com.telneza.Kickoff;

import com.telneza.SampleApp.GL2JNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what reaches the engine's native methods of GL2JNILib.
 */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    public static int initCount;
    public static float[] accelerometer;

    @Implementation
    protected static void init() {
        initCount++;
    }

    @Implementation
    protected static void accelerometerEvent(float x, float y, float z) {
        accelerometer = new float[] { x, y, z };
    }
}
