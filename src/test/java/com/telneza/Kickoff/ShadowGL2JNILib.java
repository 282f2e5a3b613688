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

    @Implementation
    protected static void init() {
        initCount++;
    }
}
