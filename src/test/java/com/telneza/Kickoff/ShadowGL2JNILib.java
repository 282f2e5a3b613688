/*
 * Replaces GL2JNILib's native methods under Robolectric. With this class listed in a test's
 * @Config shadows, each method below runs instead of native code and appends its name and
 * arguments to calls, which tests read or clear. Entries are space separated, so a touch at 12,34
 * by pointer 0 with action 0 reads "touchEvent 0 12 34 0".
 */
package com.telneza.Kickoff;

import com.telneza.SampleApp.GL2JNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records what reaches the engine's native methods of GL2JNILib, one line a call.
 */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    /**
     * Synchronized because touches are added from the render thread while the test thread reads.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Waits up to two seconds for a call made on another thread, such as the GL thread.
     */
    public static boolean awaitCall(String call) throws InterruptedException {
        // 200 checks, 10 ms apart, give the two seconds; false means the call never came.
        for (int i = 0; i < 200 && !calls.contains(call); i++) {
            Thread.sleep(10);
        }
        return calls.contains(call);
    }

    @Implementation
    protected static void init() {
        calls.add("init");
    }

    @Implementation
    protected static void accelerometerEvent(float x, float y, float z) {
        // Floats print in Java's form, so 1f shows as 1.0.
        calls.add("accelerometerEvent " + x + " " + y + " " + z);
    }

    @Implementation
    protected static void setPaths(String resPath, String cachePath, String cacheTag) {
        calls.add("setPaths " + resPath + " " + cachePath + " " + cacheTag);
    }

    @Implementation
    protected static void touchEvent(int action, int x, int y, int pointer_id) {
        calls.add("touchEvent " + action + " " + x + " " + y + " " + pointer_id);
    }

    @Implementation
    protected static void orientationChanged(int angle) {
        calls.add("orientationChanged " + angle);
    }

    @Implementation
    protected static void onActivityPause() {
        calls.add("onActivityPause");
    }

    @Implementation
    protected static void onActivityResume() {
        calls.add("onActivityResume");
    }

    @Implementation
    protected static void onAfterTextChanged() {
        calls.add("onAfterTextChanged");
    }
}
