/*
 * Runs the inherited onCreate first, then hands this activity to LocalNotificationHelper.Init, so
 * notification setup follows the base start-up on every launch.
 */
package com.telneza.Kickoff;

import android.os.Bundle;

import com.telneza.LocalNotification.LocalNotificationHelper;

/**
 * The launcher activity; the SimpleGame and SampleApp activities it extends start the game.
 */
public class googlestart extends com.telneza.SimpleGame.GL2JNIActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalNotificationHelper.Init(this);
    }
}
