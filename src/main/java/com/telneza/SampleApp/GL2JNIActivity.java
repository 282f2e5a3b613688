/*
 * Hosts the native game: onCreate calls startGame, which stores the activity in s_activity for
 * GL2JNILib's static methods, loads the native libraries, optionally starts an orientation
 * listener and runs native init once. m_view stays null until GL2JNILib.createView sets it; pause
 * and resume pass to it and to the listener, and onDestroy ends the whole process.
 */
package com.telneza.SampleApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;

public class GL2JNIActivity extends Activity {
    boolean m_isInitialized = false;
    GL2JNIView m_view;
    static GL2JNIActivity s_activity;
    /**
     * Read only by startGame, so setLibName must be called before startGame runs for another
     * library to load.
     */
    String m_libName = "gl2jni";
    private OrientationEventListener m_orientationListener;

    public void setResourcePath(String resPath)
    {
        GL2JNILib.setResourcePath(resPath);
    }
    public void setLibName(String libName)
    {
        m_libName = libName;
    }
    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        startGame();
    }
    /**
     * Launches <package>.installer.GameInstaller when that class exists and its static sbStarted
     * isn't true; a missing or unreadable field counts as false. Returns true only when it starts
     * the installer.
     */
    boolean startInstallerIfPresent() {
        try {
            String installerName = getPackageName() + ".installer.GameInstaller";

            Class<?> cls = Class.forName(installerName);
            boolean isStarted = false;
            try {
                isStarted = cls.getField("sbStarted").getBoolean(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if(!isStarted) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), installerName);
                Log.d("GL2JNIActivity", "startActivity: " + installerName);
                startActivityForResult(intent, 0);
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
    protected void startGame()
    {
        startGame(true);
    }
    protected void startGame(boolean listenRotation)
    {
        Log.d("GL2JNIActivity", "startGame");
        s_activity = this;

        // Load failures are only printed; the native init below then throws UnsatisfiedLinkError.
        try {
            // Load Crystax here
            System.loadLibrary("crystax");
            //start loading library specified by m_libName, default value is gl2jni.
            System.loadLibrary(m_libName);
        }catch ( Throwable t) {
            t.printStackTrace();
        }
        if ( listenRotation ) {
            m_orientationListener = new MyOrientationEventListener(this);
        }
        // The flag keeps native init to one call per activity instance, whether it runs here or in
        // onConfigurationChanged.
        if(!m_isInitialized) {
            GL2JNILib.init();
            m_isInitialized = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!m_isInitialized) {
            GL2JNILib.init();
            m_isInitialized = true;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if ( m_view != null )
            m_view.onPause();
        if ( m_orientationListener != null )
            m_orientationListener.disable();
    }

    @Override protected void onResume() {
        super.onResume();
        if ( m_view != null )
            m_view.onResume();
        if ( m_orientationListener != null )
            m_orientationListener.enable();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A later launch then starts a new process, which reloads the libraries and runs init
        // again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    class MyOrientationEventListener extends OrientationEventListener {
        MyOrientationEventListener(Context context) {
            super(context);
            enable();
        }

        @Override public void onOrientationChanged(int angle) {
            if ( m_view != null ) {
                // This is the orientation the activity asked for, not the device's; when it is
                // landscape, angles shift by 90, so 300 becomes 30.
                int rotation = getRequestedOrientation();
                if ( rotation ==  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
                    angle += 90;
                    angle %= 360;
                }
                GL2JNILib.orientationChanged(angle);
            }
        }
    }

}
