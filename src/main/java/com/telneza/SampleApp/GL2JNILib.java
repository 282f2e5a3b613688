/*
 * Bridges Java and the native engine: native methods carry lifecycle, input and render calls into
 * the engine, while the static Java methods prepare paths, assets, the view, the accelerometer and
 * view settings. Those Java methods reach the activity through GL2JNIActivity.s_activity, so
 * startGame must have run first. setupPaths creates the resource and cache directories, hands them
 * to setPaths, then copies into the resource path each asset named in copylist.txt that is absent
 * there or differs in size.
 */
package com.telneza.SampleApp;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GL2JNILib {
    /**
     * Defaults, all replaced together by setViewSettings.
     */
    public static int mPixelSize = 16;
    public static int mDepthSize = 16;
    public static int mStencilSize = 0;
    public static int mCSAA = 0;
    public static int mDepthNonLinear = 0;
    private static String TAG = "GL2JNILib";


    static private void ensurePathExists( String path )
    {
        try {
            // mkdirs also creates missing parents and leaves an existing directory as it is.
            new File( path ).mkdirs();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    static public void setupPaths() {
        String sResPath = getResourcePath();
        String sCachePath = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath();
        String sCacheTag = GL2JNIActivity.s_activity.getCacheDir().getAbsolutePath();
        ensurePathExists( sResPath );
        ensurePathExists( sCachePath );
        ensurePathExists( sCacheTag );

		// Assets listed under other_res/ are copied into this subdirectory.
		ensurePathExists( sResPath+"/other_res" );

        // Paths reach the native side before the copy, so they are set even when copylist cannot
        // be read.
        setPaths(sResPath,
                sCachePath,
                sCacheTag);

        AssetManager am = GL2JNIActivity.s_activity.getAssets();
        // Read through the class loader, not the AssetManager used for the copies.
        byte[] copyList = getResource("/assets/copylist.txt");
        if ( copyList == null ) {
            Log.e(TAG, "failed to open copylist");
            return;
        }
        String fileContent = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached in practice.
            fileContent = new String(copyList, "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            Log.e(TAG, "failed to parse copylist");
        }
        // A "\r" left by CRLF line endings is removed by the trim in the loop.
        String [] list = fileContent.split("\n");
        String[] filelist = new String[0];
		String[] otherlist =  new String[0];
        try {
            // Names in other_res get the folder prefix so they match copylist entries written as
            // "other_res/name"; if listing throws, any list not yet filled stays empty and its
            // entries are skipped.
            filelist = am.list("");
			otherlist = am.list("other_res");
			for(int i=0; i<otherlist.length;i++){
				otherlist[i] = "other_res/"+otherlist[i];
			}
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(String name : list)
        {
            name = name.trim();
            // the copied file drops a trailing .mp3 extension
            String destName;
           // For example "bgm.mp3" is opened from assets under that name and written as "bgm".
           if ( name.endsWith(".mp3") ) {
               destName = name.substring(0, name.length() - 4);
           } else
               destName = name;

            // Blank lines and lines of only spaces are empty after trim and are skipped.
            if ( name.isEmpty() )
                continue;

            // Only names that the asset listing returned are opened.
            if(!Arrays.asList(filelist).contains(name) && !Arrays.asList(otherlist).contains(name))
            {
                Log.i(TAG, "skip copy not exist " + name);
                continue;
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                is = am.open(name);

                // An "other_res/" prefix in destName puts the file in the subdirectory created
                // above.
                File destFile = new File(sResPath, destName);
                if ( destFile.exists() ) {
                    // Byte count is the only check, so an existing file of the same size is kept.
                    // The continue still runs the finally block, which closes is.
                    if ( destFile.length() == is.available() ) {
                        Log.i(TAG, "skip copy " + destName);
                        continue;
                    }
                }
                // FileOutputStream truncates an existing file before the copy writes it.
                os = new FileOutputStream(destFile);
                copyFile(is, os);
            }
            catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + name, e);
            }
            finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch ( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Copies in 40 KB chunks until read returns -1; closing both streams is left to the caller.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[40*1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    static private String s_resourcePath = null;
    public static void setResourcePath(String str)
    {
        s_resourcePath = str;
    }
	/**
	 * Returns the path given to setResourcePath, otherwise <filesDir>/telneza/<local class name>.
	 */
	public static String getResourcePath()
    {
        // For example, filesDir F and local class name Main give F/telneza/Main.
        String sdcardpath = s_resourcePath;
        if(sdcardpath == null)
        {
            Log.i(TAG, "fall back sdcard path to internal storage");
            sdcardpath = GL2JNIActivity.s_activity.getFilesDir().getAbsolutePath() + "/telneza/" + GL2JNIActivity.s_activity.getLocalClassName();
        }

        return sdcardpath;
    }
    /**
     * Sets m_view, which onPause, onResume and setCurrentContext use; before this call the first
     * two skip the view and setCurrentContext throws NullPointerException.
     */
    public static void createView()
    {
        final GL2JNIView view = new GL2JNIView(GL2JNIActivity.s_activity.getApplication(), false);
        GL2JNIActivity.s_activity.setContentView(view);
        GL2JNIActivity.s_activity.m_view = view;
    }

    public static native void init();
    public static native void initGL();
    public static native void destroy();
    public static native void resize(int w, int h);
    public static native void step();
    public static native void touchEvent(int action, int x, int y, int pointer_id);
    public static native void accelerometerEvent(float x, float y, float z);
    public static native void stateChanged(boolean value);
    public static native void orientationChanged(int angle);
    public static native void setRendererType(int type);
    public static native void setNumExtraContext(int numContext);
    public static native int  getNumExtraContext();
    public static native int  getDriverType();
    public static native void onActivityPause();
    public static native void onActivityResume();
    public static native void onAfterTextChanged();
    static private SensorEventListener s_accelerometerListener = null;
    /**
     * true registers one listener that hands each reading to accelerometerEvent, updateInterval
     * seconds apart; false unregisters it.
     */
    public static void enableAccelerometer(boolean value, float updateInterval)
    {
        SensorManager sm = (SensorManager) GL2JNIActivity.s_activity.getSystemService(Context.SENSOR_SERVICE);
        if ( value ) {
            // A second enable while a listener is registered returns at once and keeps the first
            // interval.
            if ( s_accelerometerListener != null )
                return;
            s_accelerometerListener = new SensorEventListener() {
                public void onSensorChanged(SensorEvent event) {
                    accelerometerEvent(event.values[0], event.values[1], event.values[2]);
                }
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            // The sampling period is in microseconds, so an updateInterval of 0.02 seconds becomes
            // 20000.
            sm.registerListener(s_accelerometerListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), (int) (updateInterval * 1000000));
        } else if ( s_accelerometerListener != null ) {
            sm.unregisterListener(s_accelerometerListener);
            s_accelerometerListener = null;
        }
    }
    public static native void setPaths(String resPath, String cachePath, String cacheTag);
    public native static void getViewSettings();

    public static void setViewSettings(int rgba, int depth, int stencil, int csaa, int depthNonLinear)
    {
        mPixelSize = rgba;
        mDepthSize = depth;
        mStencilSize = stencil;
        mCSAA = csaa;
        mDepthNonLinear = depthNonLinear;
    }
    public static byte[] getResource(String fileName)
    {
        try {
            // A leading "." is dropped, so "./data.bin" becomes "/data.bin", which
            // getResourceAsStream reads from the classpath root; a name without a leading "/" is
            // looked up in this class's package.
            if ( fileName.startsWith(".") )
                fileName = fileName.substring(1);
            InputStream is = GL2JNILib.class.getResourceAsStream(fileName);
            if( is == null ) {
                Log.e(TAG, "FAILED to open file " + fileName);
                return null;
            }
            DataInputStream sh = new DataInputStream(is);
            System.out.print("getResource " + fileName + ": " + sh.available() + " bytes");
            // The buffer is sized from available() and filled by readFully, which throws
            // EOFException, an IOException, if fewer bytes arrive, so the method then returns
            // null.
            byte[] buf = new byte[sh.available()];
            sh.readFully(buf);
            sh.close();
            return buf;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static boolean setCurrentContext(int index)
    {
        // Needs createView to have run, since m_view is null until then.
        return GL2JNIActivity.s_activity.m_view.setCurrentContext(index);
    }
};
