/*
 * Sorts notifications by GetTime, earliest first; equal times compare as 0, so a stable sort keeps
 * their order.
 */
package com.telneza.LocalNotification;

import java.util.Comparator;

public class LocalNotificationComparator implements Comparator<LocalNotification>
{
    public int compare( LocalNotification n1, LocalNotification n2 )
    {
        long t1 = n1.GetTime();
        long t2 = n2.GetTime();
        if ( t1 < t2 )
            return -1;
        if ( t1 > t2 )
            return 1;
        return 0;
    }
}
