/*
 * Checks LocalNotificationHelper end to end against Robolectric's alarm and notification managers.
 * Scheduling sets one wake-up alarm per tag, and firing that alarm posts the notification through
 * LocalNotificationReceiver. Update, cancel and immediate send act on the notification currently
 * tracked.
 */
package com.telneza.LocalNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telneza.Kickoff.googlestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationHelperTest {
    private googlestart activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        // setup() runs googlestart through onCreate, where LocalNotificationHelper.Init receives
        // the activity, so the helper's static calls below have a context.
        activity = Robolectric.buildActivity(googlestart.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void scheduledAlarmPostsTheNotificationThroughTheReceiver() throws Exception {
        // The last argument is in seconds, and the alarm's trigger is that times 1000 ms; the long
        // literal keeps 2000000000 * 1000 = 2000000000000 from overflowing int.
        LocalNotificationHelper.ScheduleNotification("daily", 7, "Match day", "Your team plays now", 2000000000);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(2000000000L * 1000, scheduled.get(0).getTriggerAtMs());
        // Scheduling alone posts nothing; the notification waits for the alarm.
        assertEquals(0, notifications.size());

        // The alarm fires in a new process, where InitInstance has not run.
        ReflectionHelpers.setStaticField(LocalNotificationMgr.class, "ms_instance", null);
        // Sending the alarm's PendingIntent delivers the broadcast, and idling the main looper
        // lets the receiver run before the checks.
        scheduled.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Match day", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your team plays now", n.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification opens googlestart.
        assertEquals(googlestart.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void scheduleUpdateCancelAndSendActOnTheTrackedNotification() {
        LocalNotificationHelper.ScheduleNotification("daily", 1, "First", "one", 2000000000);
        LocalNotificationHelper.ScheduleNotification("daily", 2, "Second", "two", 2000000100);
        // A second schedule under the same tag replaces the first alarm rather than adding one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2000000100L * 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());

        // An update naming id 1, which is no longer current, leaves the alarm alone; id 2 moves
        // it.
        LocalNotificationHelper.UpdateNotification("daily", 1, 2000000500);
        assertEquals(2000000100L * 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        LocalNotificationHelper.UpdateNotification("daily", 2, 2000000200);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2000000200L * 1000, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals("Second", LocalNotificationMgr.GetInstance().GetCurrent().GetTitle());

        // Cancelling the current id removes its alarm.
        LocalNotificationHelper.CancelNotification("daily", 2);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // SendNotification posts at once, with no alarm.
        LocalNotificationHelper.SendNotification("Now", "at once");
        assertEquals(1, notifications.size());
        assertEquals("Now", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void receiverWithNoTitlePostsNothing() {
        // With no extras, the receiver has no title and posts nothing.
        activity.sendBroadcast(new Intent(LocalNotificationReceiver.INTENT_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }
}
