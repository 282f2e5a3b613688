/*
 * Connects a game engine to the Android platform through static methods that reach the running
 * activity via activityInst, which onCreate sets. These methods read device, locale and network
 * data, manage on-screen text fields, show a web view, play raw PCM sound and render text into
 * pixel buffers. Work that touches views is wrapped in small Runnables and posted with
 * runOnUiThread, and a few calls block the calling thread until the UI thread answers. Text fields
 * are kept by integer id in s_array_txt, with hidden EditTexts pooled in s_hidden_txt for reuse.
 * Sounds are kept in mPlayingSound and freed lazily by elapsed time, while the device IP and MAC
 * are looked up once on background threads and cached behind synchronized accessors.
 */
package com.telneza.SimpleGame;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.telneza.SampleApp.GL2JNILib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 类名必须是GL2JNIActivity
public class GL2JNIActivity extends com.telneza.SampleApp.GL2JNIActivity{
    /**
     * Set in onCreate and read by the static methods that need a Context or the UI thread, so
     * those methods only work after the first onCreate.
     */
    static GL2JNIActivity activityInst;

    /**
     * Set by onBackPressed and read and cleared by getAndResetBackKey; several presses between two
     * reads count as one.
     */
    static boolean m_backPressed;
    /**
     * Captured in onCreate so the static setBoolean can write system settings without an activity
     * reference.
     */
    static ContentResolver mContentResolver;
    static final String TAG = "kickoff";

    // 缓存识别码
    static String m_deviceIP = "";
    /**
     * Both caches start empty, and synDeviceIP and synDevicMac start a lookup only while theirs is
     * still empty. The setters ignore null, so a lookup that fails or returns "" leaves the cache
     * empty and a later call tries again.
     */
    static String m_macAddress = "";

    /**
     * Live text fields by id. Ids start at 1, and createText hands out the lowest free one. The
     * map is static and outlives a recreated activity, which is why onCreate rebuilds each entry's
     * control.
     */
    static HashMap<Integer, TextInfo> s_array_txt = new HashMap<Integer, TextInfo>();
    /**
     * EditTexts hidden by RemoveEdit that are still attached to the window; TextInfo.createText
     * takes from the front of this list before it builds a new control.
     */
    static ArrayList<EditText> s_hidden_txt = new ArrayList<EditText>();
    // EditText created on the UI thread and handed over to TextInfo.createText
    public volatile EditText newTextToAdd = null;

    /**
     * Handshake for getTextFromHandle: the caller clears it before posting, and the UI-thread
     * Runnable sets it after storing the text.
     */
    static AtomicBoolean uiThreadready = new AtomicBoolean();
    /**
     * Held between setBoolean(true) and setBoolean(false); each acquisition has a 1000 ms timeout,
     * after which the system releases it anyway.
     */
    static PowerManager.WakeLock mWakeLock;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be set before the restore loop below, because TextInfo.createText posts work
        // through activityInst and reads newTextToAdd from it.
        activityInst = this;
        mContentResolver = getContentResolver();


        // Each stored TextInfo gets a fresh EditText bound to this instance. onCreate runs on the
        // UI thread, where runOnUiThread runs a Runnable at once, so the wait inside createText
        // ends right away.
        for (Integer key : s_array_txt.keySet()) {
            TextInfo info = s_array_txt.get(key);
            if (info != null) {
                info.restore();
            }
        }

        // Kept for startVibrate, and cancelled in onStop so vibration does not continue in the
        // background.
        vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);

        // Both lookups run on their own threads, so the caches may still be empty when the first
        // getDeviceMac or getDeviceIP call arrives.
        synDevicMac();
        synDeviceIP();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity; the press is only recorded for
        // the next poll.
        m_backPressed = true;
    }

    @Override
    protected void onPause() {
        // With stop set to true, every tracked sound is stopped and released whatever its timing,
        // before the native side is told about the pause.
        releaseSoundRes(0, true);
        GL2JNILib.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Volume keys then control the music stream that PlaySound plays on; onStop switches them
        // back to the default stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        GL2JNILib.onActivityResume();
    }

    @Override
    protected  void onStop() {
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        if (vibrator != null) {
            vibrator.cancel();
        }

        super.onStop();
    }

    /**
     * Returns true at most once per recorded press, because the flag is cleared in the same call.
     */
    public static boolean getAndResetBackKey() {
        boolean result = m_backPressed;
        m_backPressed = false;
        return result;
    }

    public static void quitGame() {
        try {
            // The home screen is started before the process is killed, so the user lands on the
            // launcher instead of the previous task.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityInst.startActivity(home);
            Process.killProcess(Process.myPid());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getLocalCotry() {

        // ISO country code of the default locale, for example "US"; it is empty when the locale
        // has no country.
        String countryName = Locale.getDefault().getCountry();
        Log.w("country",countryName);
        return countryName;
    }

    /**
     * 检测是否是中国大陆地区
     * @return true  中国大陆地区 ，false 其他地区
     */
    private static boolean isZhRCN() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh") && Locale.getDefault().getCountry().equalsIgnoreCase("cn");
    }


    public static String getSystemLanguage() {

        // Examples: zh_CN gives "zh-Hans", zh_TW or zh_HK gives "zh-Hant", and en_US falls through
        // to Locale.toString(), giving "en_US" with an underscore.
        if( isZhRCN() )
            return "zh-Hans";
        else if( Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
            return "zh-Hant";
        else
        {
            String systemLanguage = Locale.getDefault().toString();
            Log.w("syslan",systemLanguage);
            return systemLanguage;
        }

    }

    /**
     * 判断网络是否已连接
     * @return
     */
    public static boolean isNetworkConnected() {

        // getActiveNetworkInfo returns null when there is no default network, so that case reads
        // as not connected.
        ConnectivityManager connectivityManager=(ConnectivityManager)activityInst.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /*
     * Loop through the network interfaces and
     * each of their Internet Protocol (IP) addresses
     * and return first found address which is neither a loopback
     * nor an IPv6 address.
     *
     * @return ipv4 address which is not a loopback address, or null
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            // Interfaces are scanned in the order the platform lists them, and the first address
            // that qualifies wins.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return null;
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                if (intf == null) {
                    return null;
                }
                for (Enumeration<InetAddress> enumInetAddress = intf.getInetAddresses(); enumInetAddress.hasMoreElements();) {
                    inetAddress = enumInetAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        return inetAddress;
                    }
                    // Reset so that, when no address in the loop qualifies, the method returns
                    // null instead of the last address it examined.
                    inetAddress = null;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 获取mac地址
     * @return mac地址
     * @throws SocketException
     * @throws UnknownHostException
     */
    public static String getLocalMac() throws SocketException, UnknownHostException {
        StringBuilder mac = null;
        try
        {
            // Takes the interface that owns the first non-loopback IPv4 address and formats its
            // hardware address. It returns "" when any step finds nothing, and null only when an
            // exception is caught.
            InetAddress inetAddress = getLocalInetAddress();
            if (null == inetAddress) {
                return "";
            }

            if (null == NetworkInterface.getByInetAddress(inetAddress)) {
                return "";
            }

            byte[] macBytes = NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress();
            if (null == macBytes) {
                return "";
            }

            mac = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0)
                    mac.append(':');
                // & 0xFF turns the signed byte into 0..255, and `0 + s` prepends the digit 0 to a
                // single hex digit. For example, byte 10 gives "a", then "0a", and after
                // upper-casing a result like 02:00:0A:1B:2C:3D.
                String s = Integer.toHexString(macBytes[i] & 0xFF);
                mac.append(s.length() == 1 ? 0 + s : s);
            }

            return mac.toString().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    static void synDeviceIP() {
        if (m_deviceIP.isEmpty()) {
            // One thread per call while the cache is empty. Calls made before the first lookup
            // finishes each start another thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        ConnectivityManager connectivityManager = (ConnectivityManager)activityInst.getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        // 运营商的流量
                        if(mobileInfo != null && mobileInfo.isConnected()) {
                            InetAddress inetAddress = getLocalInetAddress();
                            setDeviceIP(inetAddress != null ? inetAddress.getHostAddress() : "");
                        }// wifi的流量
                        else if(wifiInfo != null && wifiInfo.isConnected()) {
                            setDeviceIP(GetNetIp());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Synchronized with getDeviceIP because the write comes from the lookup thread and the read
     * from the caller's thread.
     */
    static synchronized void setDeviceIP(String ip) {
        if (ip != null) {
            m_deviceIP = ip;
        }
    }

    public static synchronized String getDeviceIP() {
        return m_deviceIP;
    }


    public static String GetNetIp(){
        URL infoUrl = null;
        InputStream inStream = null;
        try {
            // A blocking network call, so it has to run off the UI thread, as synDeviceIP does.
            // Only the connect timeout is set (5000 ms), and reads use the connection's default.
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            HttpURLConnection connection = (HttpURLConnection) infoUrl
                    .openConnection();
            connection.setConnectTimeout(5000);
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                    content.append("\n");
                }
                // A non-200 response skips this block and returns "", and any IOException is
                // caught with the same result.
                inStream.close();
                String ip = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern pattern = Pattern.compile(ip);
                Matcher matcher = pattern.matcher(content.toString());
                if(matcher.find()){
                    return matcher.group();
                }else{
                    // The read loop ends only when readLine returns null, so this branch returns
                    // null, and setDeviceIP ignores null.
                    return line;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    static void synDevicMac() {
        // Same once-while-empty pattern as synDeviceIP. getLocalMac does not use the network, so
        // no connectivity check is needed.
        if (m_macAddress.isEmpty()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        setDeviceMac(getLocalMac());
                    } catch (SocketException e) {
                        e.printStackTrace();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * null, which getLocalMac returns after a caught exception, is ignored. A stored "" keeps the
     * cache empty, so a later synDevicMac retries.
     */
    static synchronized void setDeviceMac(String mac) {
        if (mac != null) {
            m_macAddress = mac;
        }
    }

    public static synchronized String getDeviceMac() {
        return m_macAddress;
    }

    public static synchronized String getNetworkType() {
        return NetUtils.getNetworkName(activityInst);
    }

    public static byte[] getDeviceToken() {
        byte[] b = null;

        // 通过android_id生成识别码
        String androidId = Settings.Secure.getString(activityInst.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A few specific ANDROID_ID values are treated as unusable and fall through to the next
        // source.
        if (androidId != null && androidId.length() > 0
                && !androidId.equals("9774d56d682e549c")
                && !androidId.equals("754d1a720b957ce6")
                && !androidId.equals("15742e48457c04d4")
                && !androidId.equals("b68276f4353a908f")) {
            // getBytes uses the platform default charset, so the token is the identifier's encoded
            // text, not a decoded value.
            b = androidId.getBytes();
        }

        // android_id识别码无法生成，则通过android的IMEI码生成识别码
        if (b == null && ActivityCompat.checkSelfPermission(activityInst, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyMgr    = (TelephonyManager)activityInst.getSystemService(Service.TELEPHONY_SERVICE);
            String imei = telephonyMgr.getDeviceId();
            if (imei != null && imei.length() > 0) {
                b = imei.getBytes();
            }
        }

        // 实在无法生成，则自行生成识别码
        if (b == null) {
            b = Installation.id(activityInst);
        }

        return b;
    }


    public static String getVersionString() {
        String versionName = null;
        try
        {
            PackageInfo pInfo = activityInst.getPackageManager().getPackageInfo(activityInst.getPackageName(), 0);
            versionName = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "failed to get version number");
        }

        // null when the package lookup fails, so callers must handle a missing version.
        return versionName;
    }


    public static String getAndroidPackageName() {
        return activityInst.getPackageName();
    }


    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String GetDeviceType()
    {
        return getDeviceModel()+" "+android.os.Build.VERSION.RELEASE;
    }

    public static void openLink(final String url)
    {
        if (url == null) {
            return;
        }
        // Only http and https links are opened; other schemes and null are ignored without a
        // message.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activityInst.startActivity(intent);
        }
    }

    public static void setLockPatternEnabled(final boolean enabled) {
        // Writes the named system setting as 1 or 0 and also takes or releases a screen wake lock.
        setBoolean("lock_pattern_autolock", enabled);
    }

    private static void setBoolean(final String systemSettingKey, final boolean enabled) {
        PowerManager powerManager = (PowerManager) activityInst.getSystemService(Context.POWER_SERVICE);
        if (enabled) {
            // Each enable creates a new lock and stores it in mWakeLock. The 1000 ms timeout
            // releases it on its own, so a later disable may find it already released, which the
            // catch absorbs.
            mWakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            mWakeLock.acquire(1000);
        } else {
            if (mWakeLock != null) {
                Log.v(TAG, "Releasing wakelock");
                try {
                    mWakeLock.release();
                    mWakeLock = null;
                } catch (Throwable th) {

                }
            }
        }
        // Settings.System.putInt needs permission to write system settings and throws
        // SecurityException without it.
        android.provider.Settings.System.putInt(mContentResolver, systemSettingKey,  enabled ? 1 : 0);
    }

    private static Vibrator vibrator;
    public static void startVibrate() {
        // With repeat -1 the pattern plays once: wait 50 ms, then vibrate for 50 ms.
        long[] pattern = {50, 50};
        if (vibrator != null) {
            vibrator.vibrate(pattern, -1);
        }
    }

    /*text ctl*/
    public static int createText(int x, int y, int width, int height, boolean ispwd, final String placeholder, boolean isFirstResponder, int kType, boolean isTextArea)
    {
        // The TextInfo constructor builds the EditText before an id is chosen and blocks until the
        // control exists. The lowest free id is then taken, so with ids {1, 2, 4} in use the new
        // field gets 3.
        int id = 1;
        TextInfo info = new TextInfo(x, y, width, height, ispwd, placeholder, isFirstResponder, kType, isTextArea);
        for (Integer i = 1; ; i++) {
            if (s_array_txt.containsKey(i)) {
                continue;
            }

            id = i;
            break;
        }

        s_array_txt.put(id, info);

        return id;
    }

    public static void  moveEdit(int ID, final int x, final int y, final int width, final int height)
    {
        // The new geometry is stored in the TextInfo as well, so restore after an activity
        // recreation puts the control where it was last moved.
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "moveEdit can't find txt edit " + ID);
            return;
        }

        tinfo.m_x = x;
        tinfo.m_y = y;
        tinfo.m_width = width;
        tinfo.m_height = height;
        setEditPos(tinfo.m_txtCtl, x, y, width, height);
    }

    private static void setEditPos(EditText txtCtl, int x, int y, int width, int height) {

        // Each control sits alone in a full-window RelativeLayout, so the margins place it in
        // window pixels from the top-left corner.
        class SetEditPos implements Runnable {
            EditText txt;
            private int x;
            private int y;
            private int width;
            private int height;

            public SetEditPos(EditText edit, int x, int y, int width, int height) {
                this.txt = edit;
                this.x = x;
                this.y = y;
                this.width = width;
                this.height = height;

            }

            public void run() {
                // The cast only holds once the control's layout params are RelativeLayout params.
                // This is true for both pooled controls and those attached by AddToWindow.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)txt.getLayoutParams();
                params.leftMargin = x;
                params.topMargin = y;
                params.width = width;
                params.height = height;
                txt.setLayoutParams(params);
            }
        }

        activityInst.runOnUiThread(new SetEditPos(txtCtl, x, y, width, height));
    }

    private static void setEditVisible(final EditText txtCtl, boolean visible) {
        class SetEditVisible implements Runnable {
            EditText txt;
            private boolean visible;

            public SetEditVisible(EditText edit, boolean visible) {
                this.txt = edit;
                this.visible = visible;
            }

            public void run() {
                // hide下 强制键盘消失
                if (txt.isFocused() && !this.visible) {
                    InputMethodManager imm = (InputMethodManager)activityInst.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token is null while the view is detached, and
                    // hideSoftInputFromWindow needs one.
                    if (imm != null && txt.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(txt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                // GONE takes the control out of layout as well as hiding it.
                txt.setVisibility(this.visible ? View.VISIBLE : View.GONE);
            }
        }

        activityInst.runOnUiThread(new SetEditVisible(txtCtl, visible));
    }

    /**
     * Written on the UI thread by ReadText and read on the caller's thread; the synchronized
     * accessors make the write visible to the reader.
     */
    static String txtString;
    public synchronized static void settxtString(String value) {
        txtString = value;
    }
    static synchronized String gettxtString() {
        return txtString;
    }

    public static String getTextFromHandle(int ID) {
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "getText can't find txt edit " + ID);
            return "";
        }
        EditText txtCtl = tinfo.m_txtCtl;

        class ReadText implements Runnable {

            private EditText txt;

            ReadText(EditText txt) {
                this.txt = txt;
            }

            public void run() {
                settxtString(txt.getText().toString());
                uiThreadready.set(true);

            }
        }

        // Cleared before posting so that a flag left set by an earlier read cannot end this wait
        // early.
        uiThreadready.set(false);
        activityInst.runOnUiThread(new ReadText(txtCtl));
        // Waits at most about 30 sleeps of 1 ms. If the UI thread has not answered by then, the
        // last stored value is returned, which may come from an earlier call or be null before the
        // first read.
        for (int i = 0; !uiThreadready.get() && i < 30; i++) {
            SystemClock.sleep(1);
        }

        return gettxtString();
    }

    public static void RemoveEdit(final int ID) {
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "RemoveEdit can't find txt edit " + ID);
            return;
        }
        EditText txtCtl = tinfo.m_txtCtl;
        // The id is removed before hiding, so createText can hand it out again. The EditText
        // itself is only hidden, not detached, and createText reuses it.
        s_array_txt.remove(ID);
        // Pooled controls keep their TextWatcher and window position until createText moves them
        // again.
        s_hidden_txt.add(txtCtl);

        // Hiding also dismisses the soft keyboard when this control has focus.
        setEditVisible(txtCtl, false);
    }

    public static void  SetEditText(int ID, final String value) {
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "SetEditText can't find txt edit " + ID);
            return;
        }
        EditText txtCtl = tinfo.m_txtCtl;

        // The text is set asynchronously on the UI thread. A later getTextFromHandle from the same
        // thread is queued after it and sees the new value.
        SetEditText(txtCtl, value);
    }

    private static void SetEditText(EditText txtCtl, final String value) {
        class SetText implements Runnable {
            EditText txt;
            String text;

            public SetText(EditText edit, String text) {
                this.txt = edit;
                this.text = text;
            }

            public void run() {
                // setText fires afterTextChanged, so the watcher added in createText reports this
                // change to GL2JNILib too.
                txt.setText(text);
            }
        }

        activityInst.runOnUiThread(new SetText(txtCtl, value));
    }

    public static void showEdit(int ID, boolean visible) {
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "showEdit can't find txt edit " + ID);
            return;
        }
        EditText ctl = tinfo.m_txtCtl;

        // Unknown ids are only logged. A visible control keeps its text and position between hide
        // and show.
        setEditVisible(ctl, visible);
    }

    private static void SetEditTextLength(EditText txtCtl, int len) {
        class SetMaxLength implements Runnable {
            EditText txt;
            int length;

            public SetMaxLength(EditText edit, int length) {
                this.txt = edit;
                this.length = length;
            }

            public void run() {
                // 设置输入的长度
                txt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
            }
        }

        activityInst.runOnUiThread(new SetMaxLength(txtCtl, len));
    }

    public static void setTextEditorMaxLength(int ID, int len) {
        TextInfo tinfo = s_array_txt.get(ID);
        if (tinfo == null || tinfo.m_txtCtl == null) {
            Log.e(TAG, "SetEditText can't find txt edit " + ID);
            return;
        }
        EditText txtCtl = tinfo.m_txtCtl;

        SetEditTextLength(txtCtl, len);
    }

    // ペーストボードにコピー
    public static void copyTextContent(final String content,final String textTips) {
        // Empty content returns without copying and without a toast.
        if( content.isEmpty())
            return;
        class CopyText implements Runnable{

            private String textContent;
            private String textTips;

            public CopyText(String content,String tips) {
                this.textContent = content;
                this.textTips = tips;
            }

            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager)activityInst.getSystemService(CLIPBOARD_SERVICE);

                try {
                    // The content is URL-decoded before copying, so "a%20b" and "a+b" both put "a
                    // b" on the clipboard.
                    cm.setPrimaryClip(ClipData.newPlainText("topFM", URLDecoder.decode(textContent,"UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                // The toast shows even when decoding failed and the clipboard was left unchanged.
                Toast.makeText(activityInst.getApplicationContext(), textTips, Toast.LENGTH_SHORT).show();
            }
        }

        activityInst.runOnUiThread(new CopyText(content,textTips));

    }
    /*text ctl*/

    //creat web windows
    public 	static void createWebWindow(String url, int x, int y, int w, int h)
    {
        Log.i(TAG, "url: " + url);
        // Captures the arguments in a ShowWebView, because WebView work has to happen on the UI
        // thread.
        activityInst.runOnUiThread(new ShowWebView(activityInst, url, x, y, w, h));
    }

    public 	static void closeWebWindow()
    {
        class CloseWebWindow implements Runnable {
            public CloseWebWindow() {
            }

            public void run() {
                // Only hides the web view; the instance and its page are kept for the next
                // createWebWindow.
                activityInst.onCloseWebWindow();
            }
        }

        activityInst.runOnUiThread(new CloseWebWindow());
    }

    private static class ShowWebView implements Runnable {
        /**
         * Holds the request so onShowWebView can run later on the UI thread with the same values.
         */
        GL2JNIActivity	mActivity = null;
        String			m_url;
        int				m_x = 0, m_y = 0, m_w = 0, m_h = 0;

        public void run() {
            mActivity.onShowWebView(m_url, m_x, m_y, m_w, m_h);
        }

        ShowWebView(GL2JNIActivity activity, String url, int x, int y, int w, int h) {
            mActivity = activity;
            m_x = x;
            m_y = y;
            m_w = w;
            m_h = h;
            m_url = url;
        }
    }

    WebView m_webView;
    public void onShowWebView(String url, int x, int y, int w, int h) {
        // The first call builds one WebView inside a full-window RelativeLayout overlay. Later
        // calls reuse it, make it visible again and only change its geometry and URL.
        if (m_webView == null) {
            m_webView	= new WebView(this);
            // A default WebViewClient makes links open inside this view instead of being handed to
            // an external browser.
            m_webView.setWebViewClient(new WebViewClient());
            RelativeLayout view = new RelativeLayout(this);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
            m_webView.setLayoutParams(param);
            view.addView(m_webView);

            WindowManager.LayoutParams layout = activityInst.getWindow().getAttributes();
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(layout.width, layout.height);

            // addContentView stacks the overlay above the existing content without replacing it.
            activityInst.addContentView(view, param1);

            Log.i(TAG, "create web view on " + x + " " + y + " " + w + " " + h);
        } else {
            Log.i(TAG, "move web view on " + x + " " + y + " " + w + " " + h);
            m_webView.setVisibility(View.VISIBLE);
            m_webView.setWebViewClient(new WebViewClient());
     	}

        // Runs on both paths, so x and y become margins within the overlay and w and h replace the
        // size.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)(m_webView.getLayoutParams());
        param.leftMargin = x;
        param.topMargin	= y;
        param.width		= w;
        param.height	= h;
        m_webView.setLayoutParams(param);
        m_webView.loadUrl(url);
    }

    public void onCloseWebWindow() {
        if (m_webView != null) {
            // INVISIBLE keeps the view's layout slot and loaded page; the next onShowWebView shows
            // it again and loads the new URL.
            m_webView.setVisibility(View.INVISIBLE);
        }
    }
    //end  webview

    /*media play*/
    static final int   SOUND_FORMAT_MONO8    = 0;
    /**
     * Format codes that PlaySound switches on. Each one chooses the channel layout and the sample
     * width of the raw data.
     */
    static final int   SOUND_FORMAT_MONO16   = 1;
    static final int   SOUND_FORMAT_STEREO8  = 2;
    static final int   SOUND_FORMAT_STEREO16 = 3;

    public static int PlaySound(int sampleRate, int format, byte[] data, boolean loop) {
        // Wall-clock milliseconds, used both to free finished tracks now and as this sound's start
        // time.
        long now = new Date().getTime();

        // 解放
        releaseSoundRes(now, false);

        int size =        0;
        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        int encoding =      AudioFormat.ENCODING_PCM_16BIT;
        switch (format) {
            case SOUND_FORMAT_MONO8:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                encoding      = AudioFormat.ENCODING_PCM_8BIT;
                // size is the data length in frames, used below as the loop end. For example,
                // STEREO16 with 4000 bytes gives 4000 / 4 = 1000 frames.
                size          = data.length;
                break;
            case SOUND_FORMAT_STEREO8:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                encoding      = AudioFormat.ENCODING_PCM_8BIT;
                size          = data.length / 2;
                break;
            case SOUND_FORMAT_MONO16:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                encoding      = AudioFormat.ENCODING_PCM_16BIT;
                size          = data.length / 2;
                break;
            case SOUND_FORMAT_STEREO16:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                encoding      = AudioFormat.ENCODING_PCM_16BIT;
                size = data.length / 4;
                break;
            default:
                Log.e(TAG, "PlaySound Unknown format");
                return -1;
        }

        // Static mode with a buffer of exactly data.length bytes, so the whole clip is held in the
        // track.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, data.length, AudioTrack.MODE_STATIC);
        // In static mode, data must be written before play.
        track.write(data, 0, data.length);

        // Creating a track can fail when the system has no free tracks; the state is checked
        // before it is used.
        if (AudioTrack.STATE_INITIALIZED == track.getState()) {

            // Loop count -1 repeats forever between frame 0 and size, and 0 plays once.
            track.setLoopPoints(0, size, loop ? -1 : 0);
            Log.v(TAG, "Sound Track number " + mPlayingSound.size());
            track.play();

            SoundTrackInfo si = new SoundTrackInfo();

            //channel
            // Two bytes per sample only for 16-bit PCM, and two channels only for stereo, matching
            // the cases of the switch above.
            int bytesPerSample = encoding == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
            int channelCount = channelConfig == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1;

            // Duration in whole seconds plus one, so a track is freed only after it has surely
            // ended. For example, 88200 bytes of 44100 Hz mono 16-bit gives 88200 / 1 / 2 / 44100
            // = 1, plus one, so 2.
            si.m_Length = data.length / channelCount / bytesPerSample / sampleRate + 1;
            si.m_startTime = now;
            si.m_track =   track;
            si.m_soundid = SOUNDID_INDEX;
            si.m_loop = loop;
            // Ids start at 0 and go up by one for each successful PlaySound; failed calls use no
            // id.
            SOUNDID_INDEX++;
            synchronized(mPlayingSound) {
                mPlayingSound.add(si);
            }

            return si.m_soundid;
        } else {
            Log.e(TAG, "too much sound tracks");
            track.release();
            return -1;
        }
    }

    public static int getSoundState(int soundId) {
        // Finished tracks are freed first, so a non-looping sound past its m_Length reads as not
        // found.
        releaseSoundRes(new Date().getTime(), false);
        // 3 while the id is still tracked, and 1 once it has been freed or was never issued.
        int res = 3;
        SoundTrackInfo trk = findTrack(soundId);
        if (trk == null) {
            res = 1;
        }

        return res;
    }

    public static boolean stopSound(int soundId) {
        SoundTrackInfo trk = findTrack(soundId);

        if (trk == null) {
            return true;
        } else {
            trk.m_track.stop();
            // A start time of 0 and loop off make the release below see elapsed time far beyond
            // m_Length, so this track is freed now. The method returns true in both branches.
            trk.m_startTime = 0;
            trk.m_loop = false;
            releaseSoundRes(new Date().getTime(), false);
            return true;
        }
    }

    //check track is exist
    private static SoundTrackInfo findTrack(int soundId) {
        // Linear search under the list's lock; returns null when the id is not tracked.
        SoundTrackInfo trk = null;
        synchronized (mPlayingSound) {
            ListIterator<SoundTrackInfo> iter = mPlayingSound.listIterator();
            while (iter.hasNext()) {
                SoundTrackInfo info = iter.next();
                if (info.m_soundid == soundId) {
                    trk = info;
                    break;
                }
            }
        }
        return trk;
    }
    //end of media

    //память
    private static void releaseSoundRes(long now, boolean stop){
        // The lock is shared with PlaySound's add and with findTrack, so the list is not changed
        // while they walk it.
        synchronized (mPlayingSound) {
            ListIterator<SoundTrackInfo> iter = mPlayingSound.listIterator();
            while (iter.hasNext()) {
                SoundTrackInfo info = iter.next();
                // A track is kept while not stopping and either looping or within its length. With
                // m_Length 2 and a start at 10000 ms, it is kept at 12900 ms (2 ≤ 2) and freed at
                // 13000 ms (3 > 2).
                if(!stop && ((now - info.m_startTime)/1000 <= info.m_Length || info.m_loop)) {
                    continue;
                }

                info.m_track.stop();
                info.m_track.release();
                // Removing through the iterator keeps the walk valid while entries are dropped.
                iter.remove();
            }
        }
    }

    //the device memory > 1200 MB?
    static boolean isSupportHighGraphic() {
        // Android 4.1 later version
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }

        ActivityManager am = (ActivityManager)activityInst.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 1200 * 1024 * 1024 = 1258291200, which still fits in an int. MemoryInfo.totalMem needs
        // API 16, hence the version check above.
        return memoryInfo.totalMem > 1200 * 1024 * 1024;
    }

    static boolean isSupportHighGraphicNone() {
        return false;
    }

    /**
     * inSize[0] is both input and output: on input it is the maximum width (0 or less means
     * unbounded), and on output the laid-out width. outSize[0] gets the height, and both are
     * capped at 1024.
     */
    public static void getStringSizeWithSystemFont(String string,float fontSize,boolean enableWrap,int[] inSize,int []outSize){
        TextPaint paint = new TextPaint();
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        int wrapWidth = inSize[0];
        if(wrapWidth > 0) {
            if(!enableWrap) {
                // Without wrapping the text becomes one line, cut to fit wrapWidth, and the width
                // is its measured width.
                string = ellipsize(string,paint,wrapWidth, TextUtils.TruncateAt.END,false);

                float textContentWidth = paint.measureText(string);
                inSize[0] = (int) textContentWidth;
            }
            else
            {
                // With wrapping the width is the text width capped at wrapWidth. For example, text
                // 250 wide with wrapWidth 100 gives 100, and StaticLayout then breaks it over
                // several lines.
                inSize[0] = (int) Math.min(Math.ceil(paint.measureText(string, 0, string.length())), wrapWidth);
            }
        }
        else {
            inSize[0] = (int) Math.ceil(paint.measureText(string, 0, string.length()));
        }
        StaticLayout staticLayout = new StaticLayout(string,paint,inSize[0],Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false);
        inSize[0] = Math.min(staticLayout.getWidth(),1024);
        outSize[0] = Math.min(staticLayout.getHeight(),1024);

    }

    public static void getStringTextureWithSystemFont(String string,float fontSize,int width,int height,int[] outWidth,int[] outHeight, int textColor,boolean noColor,boolean align,byte[] pixels) {
        // Texture sizes are rounded up to powers of two; for example, 100 by 30 becomes 128 by 32.
        // The text is still laid out at the requested width.
        outWidth[0] = ccNextPOT(width);
        outHeight[0] = ccNextPOT(height);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        // Alpha is forced to 255, and only the low 24 bits of textColor are used as red, green and
        // blue.
        textPaint.setARGB(255, (textColor >> 16) & 0xFF, (textColor >> 8) & 0xFF, textColor & 0xFF);

        if (!noColor) {
            // Only when noColor is false is the text cut to one line that fits width.
            string = ellipsize(string, textPaint, width, TextUtils.TruncateAt.END,false);
        }

        StaticLayout staticLayout = new StaticLayout(string, textPaint, width, align ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Bitmap bitmap = Bitmap.createBitmap(outWidth[0], outHeight[0], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent background, so only the drawn glyphs carry alpha.
        bitmap.eraseColor(0);
        staticLayout.draw(canvas);

        ByteBuffer buf = ByteBuffer.allocate(outWidth[0] * outHeight[0] * 4);
        bitmap.copyPixelsToBuffer(buf);
        // Rewound because copyPixelsToBuffer leaves the position at the end. get then copies
        // exactly pixels.length bytes, which must be no more than outWidth * outHeight * 4.
        buf.rewind();
        buf.get(pixels);
    }

    public static String getDeviceADID()
    {
    return "";
    }

    /**
     * Set lazily to a single period; ellipsize measures it to reserve room for it.
     */
    private static String sEllipsis = null;
    private static String ellipsize(String inputString, TextPaint paint, float destWidth, TextUtils.TruncateAt where, boolean preserveLength) {
        if (sEllipsis == null) {
            sEllipsis = ".";
        }

        int len = inputString.length();
        // Newlines become spaces, so the result is always a single line, even when it already
        // fits.
        String text = inputString.replace('\n',' ');

        if (paint.measureText(text) <= destWidth) {
            return text;
        }

        // Characters in [left, right) are removed. END keeps a prefix, START a suffix, and any
        // other value keeps a suffix about half the width wide plus whatever prefix fits in the
        // rest.
        int right = len;
        int left = 0;
        destWidth -= paint.measureText(sEllipsis);

        if (destWidth < 0) {
            // not even the ellipsis fits: the whole text is removed
        } else if (where == TextUtils.TruncateAt.START) {
            right = len - paint.breakText(text, 0, len, false, destWidth, null);
        } else if (where == TextUtils.TruncateAt.END) {
            // Example: ten characters 10 px wide, destWidth 60 and a 5 px ellipsis leave 55, so
            // five characters fit. left is 5 and right is 10, and "abcdefghij" becomes "abcde.".
            left = paint.breakText(text, 0, len, true, destWidth, null);
        } else {
            right = len - paint.breakText(text, 0, len, false, (destWidth / 2.0f), null);
            left = paint.breakText(text, 0, right, true, destWidth - paint.measureText(text, right, len), null);
        }

        char[] buf = text.toCharArray();
        // The characters kept (left plus len - right). Zero means nothing survives, and the
        // non-preserving branch then returns "".
        int totalKept = len - (right - left);
        if (preserveLength) {
            if (totalKept > 0) {
                // With preserveLength the result keeps the input's length: the first removed slot
                // gets an ellipsis character and the rest are blanked.
                buf[left++] = '\u2026';
            }
            for (int ix = left; ix < right; ix++) {
                buf[ix] = '\uFEFF'; // zero-width space
            }
            return new String(buf, 0, len);
        } else {
            if (totalKept == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder(totalKept + sEllipsis.length());
            sb.append(buf, 0, left).append(sEllipsis).append(buf, right, len - right);
            return sb.toString();
        }
    }

    static int ccNextPOT(int x) {
        // Subtracting 1 first keeps exact powers unchanged, and the ORs copy the highest set bit
        // into every lower bit. For example, 100 becomes 99 (1100011), then 127, so 128 is
        // returned; 64 returns 64 and 0 returns 0.
        x = x - 1;
        x = x | (x >> 1);
        x = x | (x >> 2);
        x = x | (x >> 4);
        x = x | (x >> 8);
        x = x | (x >> 16);
        return x + 1;
    }

    /**
     * The geometry and input options of one text field, kept so restore can rebuild the control
     * after the activity is recreated. Building a TextInfo creates its control at once and blocks
     * until it exists.
     */
    static class TextInfo {
        EditText m_txtCtl;
        int m_x, m_y, m_width, m_height;
        boolean m_ispwd;
        String m_placeholder;
        boolean m_isFirstResponder;
        int m_kType;
        boolean m_isTextArea;
        TextInfo(int x, int y, int width, int height, boolean ispwd, String placeholder, boolean isFirstResponder, int kType, boolean isTextArea) {
            m_x = x;
            m_y = y;
            m_width = width;
            m_height = height;
            m_ispwd = ispwd;

            m_placeholder = placeholder;
            m_isFirstResponder = isFirstResponder;
            m_kType = kType;
            m_isTextArea = isTextArea;

            m_txtCtl = createText();
        }

        void restore() {
            // Replaces the control with one from the pool or a new one bound to the current
            // activityInst; the previous control is not detached.
            m_txtCtl = createText();
        }

        EditText createText() {
            EditText txtCtl;
            // A pooled control is already in the window with its watcher, so it only needs its
            // text cleared and to be shown. The posts queue ahead of the input-type and position
            // posts below.
            if (s_hidden_txt.size() > 0) {
                txtCtl = s_hidden_txt.get(0);
                SetEditText(txtCtl, "");
                setEditVisible(txtCtl, true);
                s_hidden_txt.remove(0);
            } else {
                // the EditText must be created on the UI thread; wait for it here
                class AddNewText implements Runnable {
                    public AddNewText() {
                    }
                    public void run() {
		                EditText txtCtl = new EditText(activityInst);
		                txtCtl.setBackgroundColor(0);
		                txtCtl.setPadding(5, 0, 5, 0);
		                if (m_isTextArea) {
		                    txtCtl.setGravity(Gravity.TOP);
		                }
                    	// newTextToAdd is volatile, so the polling thread sees this write.
                    	activityInst.newTextToAdd = txtCtl; 
                    }
                }
                activityInst.runOnUiThread(new AddNewText());
                // Called from another thread, this polls every 15 ms until the UI thread has built
                // the control. On the UI thread, runOnUiThread has already run the Runnable, so
                // the loop does not wait.
                while (activityInst.newTextToAdd == null) {
                	SystemClock.sleep(15);
                }
                txtCtl = activityInst.newTextToAdd;
                // Cleared so the next createText waits for its own control instead of taking this
                // one.
                activityInst.newTextToAdd = null;

                if (txtCtl != null) {
                	// Added once per new control. Pooled controls come from earlier createText
                	// calls and already carry one, so each control reports each change exactly
                	// once.
                	txtCtl.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                        }
                        public void afterTextChanged(Editable s) {
                        	GL2JNILib.onAfterTextChanged();
                        }
                    });
                }

                class AddToWindow implements Runnable {
                    private EditText txt;
                    private int width;
                    private int height;
                    public AddToWindow(EditText txt, int width, int height) {
                    	this.txt = txt;
                    	this.width = width;
                    	this.height = height;
                    }

                    public void run() {
                    	if ( txt == null ) return;
                        RelativeLayout view = new RelativeLayout(activityInst);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
                        txt.setLayoutParams(param);
                        // setTextSize(float) uses scaled pixels, and height / 4 is integer
                        // division, so a height of 80 gives 20 sp; text areas always use 28 sp.
                        txt.setTextSize(height / 4);
                        if (m_isTextArea) {
                            txt.setTextSize(28);
                        }
                        view.addView(txt);
                            
                        WindowManager.LayoutParams layout = activityInst.getWindow().getAttributes();
                        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(layout.width, layout.height);

                        // Each new control gets its own full-window overlay, which is what lets
                        // setEditPos position it with margins.
                        activityInst.addContentView(view, param1);                        
                    }
                }

            	activityInst.runOnUiThread(new AddToWindow(txtCtl, m_width, m_height));
            	
            }

            
            class SetInputType implements Runnable {
                EditText txt;
                private boolean ispwd;
                private String placeholder;
                private boolean isFirstResponder;
                private int kType;
                public SetInputType(EditText txt, boolean ispwd, String placeholder, boolean isFirstResponder, int kType) {
                	this.txt = txt;
                	this.ispwd = ispwd;
                	this.placeholder = placeholder;
                	this.isFirstResponder = isFirstResponder;
                	this.kType = kType;
                	
                }

                public void run() {
                    // Password wins over kType. kType 0 is text, multi-line for text areas; 1 is
                    // whole numbers; any other value allows decimals.
                    if (ispwd) {
                        txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else if (kType == 0) { 
                        txt.setInputType(InputType.TYPE_CLASS_TEXT);
                        if (m_isTextArea) {
                            txt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        }
                    } else if (kType == 1) {
                        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                    txt.setHint(placeholder);
                }
            }

            activityInst.runOnUiThread(new SetInputType(txtCtl, m_ispwd, m_placeholder, m_isFirstResponder, m_kType));                        
            // This runs after the SetInputType posted above, because runOnUiThread from a worker
            // thread queues tasks in order. setEditPos casts the layout params to
            // RelativeLayout.LayoutParams, which only holds once those params have been set.
            setEditPos(txtCtl, m_x, m_y, m_width, m_height);

            return txtCtl;
        }
    }

    /**
     * One playing AudioTrack, with what releaseSoundRes needs to tell when it has finished.
     */
    static class SoundTrackInfo {
        int m_soundid;
        AudioTrack m_track;
        /**
         * Wall-clock milliseconds when play started; stopSound sets it to 0 so the next release
         * frees the track.
         */
        long m_startTime;
        /**
         * Length in whole seconds plus one, compared with elapsed whole seconds in
         * releaseSoundRes.
         */
        int m_Length;
        boolean m_loop;
    }

    static int SOUNDID_INDEX = 0;
    /**
     * Every track started by PlaySound until releaseSoundRes stops and releases it. Adding,
     * searching and releasing all lock on this list.
     */
    static LinkedList<SoundTrackInfo> mPlayingSound = new LinkedList<SoundTrackInfo>();


}
