/*
 * Runs googlestart through a whole create-to-destroy lifecycle under Robolectric, with the
 * engine's native calls recorded by ShadowGL2JNILib. It checks that the engine is initialised once
 * and that the activity is registered in both activity classes.
 */
package com.telneza.Kickoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telneza.SampleApp.GL2JNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The start: launches googlestart as Android's launcher would, prints what it set going, then
 * closes it. Run it alone with mvn test -Dtest=LaunchTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGL2JNILib.class)
public class LaunchTest {
    @Test
    public void launcherStartsTheGame() throws Exception {
        // calls is static and keeps entries from earlier tests in the same run, so it is emptied
        // first.
        ShadowGL2JNILib.calls.clear();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<googlestart> controller = Robolectric.buildActivity(googlestart.class, launch);
        googlestart activity = controller.create().start().resume().get();

        System.out.println("googlestart resumed: " + activity.isResumed());
        System.out.println("engine calls: " + ShadowGL2JNILib.calls);
        System.out.println("resource path: " + GL2JNILib.getResourcePath());

        assertTrue(activity.isResumed());
        // Requires exactly one init, so a second call during create, start or resume fails the
        // test.
        assertEquals(1, Collections.frequency(ShadowGL2JNILib.calls, "init"));
        // Both GL2JNIActivity classes keep the running activity in a static field, read here
        // through staticField.
        assertSame(activity, staticField(com.telneza.SimpleGame.GL2JNIActivity.class, "activityInst"));
        assertSame(activity, staticField(com.telneza.SampleApp.GL2JNIActivity.class, "s_activity"));

        controller.pause().stop().destroy();
        System.out.println("googlestart paused, stopped and destroyed");
    }

    /**
     * Reads a static field of any access level; get(null) works because a static field needs no
     * instance.
     */
    private static Object staticField(Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
