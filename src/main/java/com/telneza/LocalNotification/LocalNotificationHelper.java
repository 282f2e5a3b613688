/*
 * Init has to run first: every other call goes through GetInstance, which is null until
 * InitInstance runs, so calling one earlier throws NullPointerException.
 */
package com.telneza.LocalNotification;

import android.app.Activity;

/**
 * The static calls the engine makes; each hands on to LocalNotificationMgr, where the working
 * Schedule, Cancel, Update and Send are.
 */
public class LocalNotificationHelper
{
    /**
     * Each call builds a new manager, dropping the old one and its record of the current
     * notification.
     */
    public static void Init( Activity activity )
    {
        LocalNotificationMgr.InitInstance( activity );
    }

    public static void ScheduleNotification( String channelId, int notificationId, String title, String content, int time )
    {
        LocalNotificationMgr.GetInstance().Schedule( channelId, notificationId, title, content, time );
    }

    public static void CancelNotification( String channelId, int notificationId )
    {
        LocalNotificationMgr.GetInstance().Cancel( channelId, notificationId );
    }

    public static void UpdateNotification( String channelId, int notificationId, int time )
    {
        LocalNotificationMgr.GetInstance().Update( channelId, notificationId, time );
    }

    /**
     * Shows the notification at once, with no alarm.
     */
    public static void SendNotification( String title, String content )
    {
        LocalNotificationMgr.GetInstance().Send( title, content );
    }
}
