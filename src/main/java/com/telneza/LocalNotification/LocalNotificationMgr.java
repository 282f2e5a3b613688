/*
 * Schedules, cancels and shows local notifications through one shared manager that InitInstance
 * creates from an activity. Schedule replaces the single current notification and sets a wake-up
 * alarm that broadcasts LocalNotificationReceiver.INTENT_ACTION, and the receiver passes that
 * intent to Notify. Update reschedules the current notification at a new time, and Send calls
 * Notify directly. Notify is static and needs only a Context, so it works without a manager.
 */
package com.telneza.LocalNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telneza.Kickoff.R;
import com.telneza.Kickoff.googlestart;

public class LocalNotificationMgr
{
    /**
     * Null until InitInstance runs; each InitInstance replaces it.
     */
    private static LocalNotificationMgr ms_instance;
    private Activity m_activity;
    private AlarmManager m_alarmManager;
    /**
     * Only one notification is tracked: a second Schedule cancels the first one's alarm before
     * storing its own.
     */
    private LocalNotification m_curNotification = null;

    protected LocalNotificationMgr( Activity activity )
    {
        m_activity = activity;
        m_alarmManager = (AlarmManager)m_activity.getSystemService(Context.ALARM_SERVICE);
    }

    public static LocalNotificationMgr GetInstance()
    {
        return ms_instance;
    }

    public static void InitInstance( Activity context )
    {
        ms_instance = new LocalNotificationMgr( context );
    }

    public int Schedule( String channelId, int notificationId, String title, String content, int time )
    {
        if ( m_curNotification != null )
        {
            Cancel( channelId, m_curNotification.GetId() );
        }

        m_curNotification = new LocalNotification( notificationId, title, content, time );

        Intent intent = new Intent( LocalNotificationReceiver.INTENT_ACTION );
        // The title and content travel with the alarm, so the receiver can show them in a process
        // where InitInstance has not run.
        intent.putExtra( "title", title );
        intent.putExtra( "content", content );
        // The request code is the notification id, so Cancel can rebuild a matching PendingIntent
        // from the same action and id. FLAG_UPDATE_CURRENT puts this call's extras into it.
        PendingIntent pIntent = PendingIntent.getBroadcast( m_activity, m_curNotification.GetId(), intent, PendingIntent.FLAG_UPDATE_CURRENT );

        // RTC_WAKEUP reads msec as wall-clock milliseconds since the epoch, so time must be in
        // epoch seconds.
        long msec = m_curNotification.GetTimeInMillis();
        // From API 23 setExactAndAllowWhileIdle can fire during Doze; from API 19 plain set may be
        // batched, so setExact is used; below 19 set is already exact.
        if ( Build.VERSION.SDK_INT >= 23 )
        {
            m_alarmManager.setExactAndAllowWhileIdle( AlarmManager.RTC_WAKEUP, msec, pIntent );
        }
        else if ( Build.VERSION.SDK_INT >= 19 )
        {
            m_alarmManager.setExact( AlarmManager.RTC_WAKEUP, msec, pIntent );
        }
        else
        {
            m_alarmManager.set( AlarmManager.RTC_WAKEUP, msec, pIntent );
        }

        return notificationId;
    }

    public void Cancel( String channelId, int notificationId )
    {
        Intent intent = new Intent( LocalNotificationReceiver.INTENT_ACTION );
        // PendingIntent matching ignores extras, so the same action and request code find the one
        // Schedule made, and cancel removes its alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast( m_activity, notificationId, intent, 0 );
        m_alarmManager.cancel( pIntent );
        // Cleared for any id passed, even one other than the current notification's.
        m_curNotification = null;
    }

    public void Update( String channelId, int notificationId, int time )
    {
        // Other ids are ignored. Title and content are read first because Cancel clears
        // m_curNotification; Schedule then finds it null and skips its own Cancel.
        if ( m_curNotification != null && m_curNotification.GetId() == notificationId )
        {
            String title = m_curNotification.GetTitle();
            String content = m_curNotification.GetContent();
            Cancel( channelId, m_curNotification.GetId() );
            Schedule( channelId, notificationId, title, content, time );
        }
    }

    public void Send( String title, String content )
    {
        Intent intent = new Intent( m_activity, googlestart.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        intent.setAction( Intent.ACTION_MAIN );
        Notify( m_activity, intent, title, content );
    }

    public LocalNotification GetCurrent()
    {
        return m_curNotification;
    }

    /**
     * Called by Send and by LocalNotificationReceiver with the alarm's broadcast intent; the
     * class, category and flags set below turn that intent, extras included, into one that opens
     * googlestart.
     */
    public static void Notify( Context context, Intent intent, String title, String content )
    {
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        intent.setClass( context, googlestart.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );

        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same PendingIntent,
        // its extras replaced by the latest call's.
        PendingIntent pIntent = PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // Neither Schedule nor Send puts an "id" extra, so both use id 0, and notify with an id
        // already shown replaces that notification.
        int id = intent.getIntExtra( "id", 0 );

        String channelId = "default";
        NotificationCompat.Builder n = new NotificationCompat.Builder( context, channelId )
                .setContentTitle( title )
                .setSmallIcon( R.drawable.icon_notification )
                .setContentText( content )
                .setAutoCancel( true )
                .setContentIntent( pIntent )
                .setDefaults( NotificationCompat.DEFAULT_SOUND )
                .setPriority( NotificationCompat.PRIORITY_HIGH );

        NotificationManagerCompat.from( context ).notify( id, n.build() );
    }

    /**
     * Joins the two as text: "daily" and 3 give "daily3"; "a1" with 2 and "a" with 12 both give
     * "a12".
     */
    public static String WrappId( String channelId, int notificationId )
    {
        return channelId + notificationId;
    }
}
