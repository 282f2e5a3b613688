package com.telneza.LocalNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs when a scheduled alarm fires and shows the tracked notification's title and content.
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
            // Throws if InitInstance has not run in this process, for example after the process
            // was restarted. The exception is caught below, so nothing is shown.
            LocalNotification n = LocalNotificationMgr.GetInstance().GetCurrent();
            if ( n == null )
                return;

            LocalNotificationMgr.GetInstance().Notify( context, intent, n.GetTitle(), n.GetContent() );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
