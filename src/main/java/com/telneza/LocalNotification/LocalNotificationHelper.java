package com.telneza.LocalNotification;

import android.app.Activity;

/**
 * These methods do nothing; the working Schedule, Cancel, Update and Send are in
 * LocalNotificationMgr.
 */
public class LocalNotificationHelper
{
    public static void Init( Activity activity )
    {
    }

    public static void ScheduleNotification( String channelId, int notificationId, String title, String content, int time )
    {
    }

    public static void CancelNotification( String channelId, int notificationId )
    {
    }

    public static void UpdateNotification( String channelId, int notificationId, int time )
    {
    }

    public static void SendNotification( String title, String content )
    {
    }
}
