/*
 * Checks that GL2JNILib's static calls reach the launched googlestart and, through
 * ShadowGL2JNILib, the engine. Each test starts from a fresh activity with the call log emptied
 * after launch, so only the calls the test makes are seen. Calls that pass through the render
 * thread are awaited.
 */
package com.telneza.SampleApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import com.telneza.Kickoff.ShadowGL2JNILib;
import com.telneza.Kickoff.googlestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGL2JNILib.class)
public class GL2JNILibTest {
    private ActivityController<googlestart> controller;
    private googlestart activity;

    @Before
    public void launch() {
        // The resource path is static; clearing it lets this launch set its default again instead
        // of keeping an earlier test's path.
        GL2JNILib.setResourcePath(null);
        controller = Robolectric.buildActivity(googlestart.class).setup();
        activity = controller.get();
        // Cleared after setup so that launch-time calls stay out of the assertions.
        ShadowGL2JNILib.calls.clear();
    }

    @Test
    public void setupPathsMakesTheFoldersAndHandsThemToTheEngine() {
        // The default is filesDir plus /telneza/googlestart.
        String resPath = activity.getFilesDir().getAbsolutePath() + "/telneza/googlestart";
        assertEquals(resPath, GL2JNILib.getResourcePath());

        // setupPaths makes other_res under the resource path and passes the engine the resource,
        // files and cache folders, in that order.
        GL2JNILib.setupPaths();
        assertTrue(new File(resPath, "other_res").isDirectory());
        assertEquals("setPaths " + resPath + " " + activity.getFilesDir().getAbsolutePath() + " "
                + activity.getCacheDir().getAbsolutePath(), ShadowGL2JNILib.calls.get(0));

        // A path set on the activity is what GL2JNILib reports from then on.
        activity.setResourcePath("/data/game");
        assertEquals("/data/game", GL2JNILib.getResourcePath());
    }

    @Test
    public void getResourceReadsFromTheClassPath() throws Exception {
        byte[] copylist = Files.readAllBytes(Paths.get("src/main/assets/copylist.txt"));
        // A leading "/" or "./" finds the same class-path entry, and a missing entry gives null.
        assertArrayEquals(copylist, GL2JNILib.getResource("/assets/copylist.txt"));
        assertArrayEquals(copylist, GL2JNILib.getResource("./assets/copylist.txt"));
        assertNull(GL2JNILib.getResource("/assets/missing.txt"));
    }

    @Test
    public void createViewShowsTheGLViewAndHandsItTouches() throws Exception {
        GL2JNILib.createView();
        // googlestart is a SampleApp GL2JNIActivity, which holds the view that createView added as
        // the content's first child.
        GL2JNIView view = ((GL2JNIActivity) activity).m_view;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(view, content.getChildAt(0));

        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0 and the only pointer has id 0, hence "touchEvent 0 12 34 0". The call
        // is awaited because the view queues it onto the render thread.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        assertTrue(ShadowGL2JNILib.awaitCall("touchEvent 0 12 34 0"));

        assertFalse(GL2JNILib.setCurrentContext(0));
    }

    @Test
    public void pauseAndResumeReachTheView() {
        final StringBuilder seen = new StringBuilder();
        ((GL2JNIActivity) activity).m_view = new GL2JNIView(activity, false) {
            @Override public void onPause() {
                seen.append("pause ");
            }
            @Override public void onResume() {
                seen.append("resume");
            }
        };
        controller.pause().resume();
        assertEquals("pause resume", seen.toString());
    }

    @Test
    public void orientationIsTurnedInLandscapeOnly() throws Exception {
        GL2JNILib.createView();
        // The listener field is read by reflection.
        Field field = GL2JNIActivity.class.getDeclaredField("m_orientationListener");
        field.setAccessible(true);
        OrientationEventListener listener = (OrientationEventListener) field.get(activity);

        // The same raw angle of 300 reaches the engine as 30 when landscape is requested, and
        // unchanged as 300 in portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        listener.onOrientationChanged(300);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        listener.onOrientationChanged(300);
        assertEquals("[orientationChanged 30, orientationChanged 300]", ShadowGL2JNILib.calls.toString());
    }

    @Test
    public void accelerometerReadingsReachTheEngineWhileEnabled() {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);

        // Enabling twice still leaves one registered listener.
        GL2JNILib.enableAccelerometer(true, 0.05f);
        GL2JNILib.enableAccelerometer(true, 0.05f);
        assertEquals(1, shadowOf(sm).getListeners().size());
        shadowOf(sm).sendSensorEventToListeners(reading(accelerometer, 1f, 2f, 9.5f));

        // Once the accelerometer is disabled, the later reading never reaches the engine, so only
        // the first is logged.
        GL2JNILib.enableAccelerometer(false, 0);
        shadowOf(sm).sendSensorEventToListeners(reading(accelerometer, 3f, 4f, 5f));
        assertEquals("[accelerometerEvent 1.0 2.0 9.5]", ShadowGL2JNILib.calls.toString());
    }

    private static SensorEvent reading(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build();
    }
}
