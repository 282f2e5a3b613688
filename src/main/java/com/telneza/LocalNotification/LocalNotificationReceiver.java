package com.telneza.LocalNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs when a scheduled alarm fires and shows the title and content scheduled with it.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
    public static String INTENT_ACTION = "com.telneza.action.DISPLAY_NOTIFICATION";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( context == null || intent == null )
            return;

        try
        {
            // Schedule puts the title and content in the intent, so they are there even after the
            // process was restarted.
            String title = intent.getStringExtra( "title" );
            if ( title == null )
                return;

            LocalNotificationMgr.Notify( context, intent, title, intent.getStringExtra( "content" ) );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
