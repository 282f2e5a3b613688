/*
 * Holds one notification's id, title, content and time; the two shorter constructors set id 0, and
 * the title-and-content one also sets time 0.
 */
package com.telneza.LocalNotification;

public class LocalNotification
{
    private int m_id;
    private String m_title;
    private String m_content;
    private int m_time;

    public int GetId()
    {
        return m_id;
    }

    public String GetTitle()
    {
        return m_title;
    }

    public void SetTitle( String value )
    {
        m_title = value;
    }

    public String GetContent()
    {
        return m_content;
    }

    public void SetContent( String value )
    {
        m_content = value;
    }

    public int GetTime()
    {
        return m_time;
    }

    public void SetTime( int value )
    {
        m_time = value;
    }

    public long GetTimeInMillis()
    {
        // The 1000L makes the multiply run in long, so large second counts don't wrap: 3,000,000
        // seconds gives 3,000,000,000 ms, past the int limit.
        return 1000L * m_time;
    }

    public LocalNotification( String title, String content )
    {
        this( 0, title, content, 0 );
    }

    public LocalNotification( String title, String content, int time )
    {
        this( 0, title, content, time );
    }

    public LocalNotification( int id, String title, String content, int time )
    {
        m_id = id;
        m_title = title;
        m_content = content;
        m_time = time;
    }
}
