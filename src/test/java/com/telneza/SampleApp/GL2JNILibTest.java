package com.telneza.SampleApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.telneza.Kickoff.ShadowGL2JNILib;
import com.telneza.Kickoff.googlestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGL2JNILib.class)
public class GL2JNILibTest {
    private googlestart activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(googlestart.class).setup().get();
    }

    @Test
    public void accelerometerReadingsReachTheEngineWhileEnabled() {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ShadowGL2JNILib.accelerometer = null;

        GL2JNILib.enableAccelerometer(true, 0.05f);
        GL2JNILib.enableAccelerometer(true, 0.05f);
        assertEquals(1, shadowOf(sm).getListeners().size());
        shadowOf(sm).sendSensorEventToListeners(reading(accelerometer, 1f, 2f, 9.8f));
        assertArrayEquals(new float[] { 1f, 2f, 9.8f }, ShadowGL2JNILib.accelerometer, 0f);

        GL2JNILib.enableAccelerometer(false, 0);
        ShadowGL2JNILib.accelerometer = null;
        shadowOf(sm).sendSensorEventToListeners(reading(accelerometer, 3f, 4f, 5f));
        assertNull(ShadowGL2JNILib.accelerometer);
    }

    private static SensorEvent reading(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z }).build();
    }
}
