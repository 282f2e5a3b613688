/*
 * Calls GL2JNIActivity's static helpers against a launched googlestart and checks what they do to
 * Robolectric's system services, views and settings. Many helpers keep static state, such as the
 * text-field table and cached device values, so setup empties the table and the engine call log,
 * and the default locale is put back after each test. Public-address lookups are answered by a
 * PublicIpServer on the port named in http.proxyPort. Values filled in on another thread are
 * polled for up to two seconds.
 */
package com.telneza.SimpleGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.telneza.Kickoff.ShadowGL2JNILib;
import com.telneza.Kickoff.googlestart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import publicip.PublicIpServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGL2JNILib.class)
public class GL2JNIActivityTest {
    private ActivityController<googlestart> controller;
    private GL2JNIActivity activity;
    private Locale locale;

    @Before
    public void launch() {
        // Tests change the JVM-wide default locale, so the original is kept for restoreLocale.
        locale = Locale.getDefault();
        // s_array_txt is static; emptying it makes text handles start again at 1.
        GL2JNIActivity.s_array_txt.clear();
        controller = Robolectric.buildActivity(googlestart.class).setup();
        activity = controller.get();
        ShadowGL2JNILib.calls.clear();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void pauseReleasesSoundsAndTellsTheEngine() {
        // 16000 bytes of MONO16 at rate 8000 is 8000 two-byte samples, one second. Its state after
        // pause and resume is 1, the same as after stopSound below, so pausing stopped it.
        int id = GL2JNIActivity.PlaySound(8000, GL2JNIActivity.SOUND_FORMAT_MONO16, new byte[16000], true);
        controller.pause().resume();
        assertEquals(1, GL2JNIActivity.getSoundState(id));
        // The engine hears of the pause and the resume, in that order.
        assertEquals("[onActivityPause, onActivityResume]", ShadowGL2JNILib.calls.toString());
    }

    @Test
    public void backIsReportedOnce() {
        activity.onBackPressed();
        // The flag is cleared as it is read, so one back press answers true only once.
        assertTrue(GL2JNIActivity.getAndResetBackKey());
        assertFalse(GL2JNIActivity.getAndResetBackKey());
    }

    @Test
    public void quitGameShowsTheHomeScreen() {
        // Quitting shows up as an intent in the shadow's queue of started activities.
        GL2JNIActivity.quitGame();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void languageAndCountryFollowTheLocale() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Chinese is split by script into zh-Hans and zh-Hant; other locales give
        // language_COUNTRY, as in en_US.
        assertEquals("zh-Hans", GL2JNIActivity.getSystemLanguage());
        assertEquals("CN", GL2JNIActivity.getLocalCotry());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zh-Hant", GL2JNIActivity.getSystemLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en_US", GL2JNIActivity.getSystemLanguage());
    }

    @Test
    public void deviceAndPackageFacts() {
        ShadowBuild.setModel("Pixel");
        ShadowBuild.setVersionRelease("15");
        // The device type joins the model and the release with a space.
        assertEquals("Pixel 15", GL2JNIActivity.GetDeviceType());
        assertEquals("1.0", GL2JNIActivity.getVersionString());
        assertEquals("com.telneza.Kickoff", GL2JNIActivity.getAndroidPackageName());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // 2048 MiB is 2147483648 bytes and counts as high graphics while 1024 MiB does not, so the
        // cut-off lies between the two.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);
        assertTrue(GL2JNIActivity.isSupportHighGraphic());
        memory.totalMem = 1024L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);
        assertFalse(GL2JNIActivity.isSupportHighGraphic());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        useWifi(cm);
        assertTrue(GL2JNIActivity.isNetworkConnected());
        assertEquals("WIFI", GL2JNIActivity.getNetworkType());

        // Clearing only the active network is enough; wifi stays registered by type but no longer
        // counts.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(GL2JNIActivity.isNetworkConnected());
        assertEquals("NONE", GL2JNIActivity.getNetworkType());
    }

    @Test
    public void deviceMacAndIpAreCachedOnceSynced() throws Exception {
        // The device MAC is filled in off the calling thread, so the test polls for up to two
        // seconds for it to match getLocalMac.
        String mac = GL2JNIActivity.getLocalMac();
        for (int i = 0; i < 200 && !mac.equals(GL2JNIActivity.getDeviceMac()); i++) {
            Thread.sleep(10);
        }
        assertEquals(mac, GL2JNIActivity.getDeviceMac());

        useWifi((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // PublicIpServer listens on the port named in the http.proxyPort system property and
        // answers 127.0.0.1.
        HttpServer server = PublicIpServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        try {
            // Emptying the cached IP makes synDeviceIP fetch it again; the result arrives later
            // and is polled for.
            GL2JNIActivity.m_deviceIP = "";
            GL2JNIActivity.synDeviceIP();
            for (int i = 0; i < 200 && !"127.0.0.1".equals(GL2JNIActivity.getDeviceIP()); i++) {
                Thread.sleep(10);
            }
        } finally {
            // Stopped in finally, so a failed wait can't leave the port held for later tests.
            server.stop(0);
        }
        assertEquals("127.0.0.1", GL2JNIActivity.getDeviceIP());
    }

    private static void useWifi(ConnectivityManager cm) {
        // Builds a connected wifi network and a disconnected mobile one, with wifi as the active
        // network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Robolectric's NetworkInfo has no type name of its own.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void getNetIpReadsThePublicAddressOrGivesEmpty() throws Exception {
        HttpServer server = PublicIpServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        try {
            // With the server up, the public address is read; once the server stops, GetNetIp
            // gives an empty string instead of throwing.
            assertEquals("127.0.0.1", GL2JNIActivity.GetNetIp());
        } finally {
            server.stop(0);
        }
        assertEquals("", GL2JNIActivity.GetNetIp());
    }

    @Test
    public void deviceTokenUsesAndroidIdOrTheInstallationId() {
        // An ordinary ANDROID_ID is used directly as the token bytes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertArrayEquals("0123456789abcdef".getBytes(), GL2JNIActivity.getDeviceToken());

        // For this ANDROID_ID the token comes from Installation.id instead, and it stays the same
        // across calls because the installation file persists.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        byte[] token = GL2JNIActivity.getDeviceToken();
        assertArrayEquals(Installation.id(activity), token);
        assertArrayEquals(token, GL2JNIActivity.getDeviceToken());
    }

    @Test
    public void openLinkOpensWebLinksOnly() {
        // A non-web scheme and null open nothing; only http and https links start an ACTION_VIEW
        // with the link as its data.
        GL2JNIActivity.openLink("ftp://example.com/a");
        GL2JNIActivity.openLink(null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        GL2JNIActivity.openLink("https://example.com/a");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        GL2JNIActivity.openLink("http://example.com/b");
        assertEquals("http://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockPatternSettingIsWritten() throws Exception {
        GL2JNIActivity.setLockPatternEnabled(true);
        // The setting lands in Settings.System as lock_pattern_autolock, 1 for enabled and 0 for
        // disabled.
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "lock_pattern_autolock"));
        GL2JNIActivity.setLockPatternEnabled(false);
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "lock_pattern_autolock"));
    }

    @Test
    public void startVibrateVibrates() {
        GL2JNIActivity.startVibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void textFieldsAreCreatedFilledMovedAndRemoved() {
        // Handles follow creation order from 1 and index s_array_txt, which setup emptied.
        int first = GL2JNIActivity.createText(10, 20, 200, 80, false, "name", false, 0, false);
        int second = GL2JNIActivity.createText(10, 120, 200, 80, false, "pass", false, 0, false);
        assertEquals(1, first);
        assertEquals(2, second);
        EditText field = GL2JNIActivity.s_array_txt.get(first).m_txtCtl;

        // Setting the text reaches the engine as onAfterTextChanged.
        GL2JNIActivity.SetEditText(first, "striker");
        assertEquals("striker", GL2JNIActivity.getTextFromHandle(first));
        assertTrue(ShadowGL2JNILib.calls.contains("onAfterTextChanged"));

        // moveEdit takes left, top, width and height and applies them as the field's
        // RelativeLayout margins and size.
        GL2JNIActivity.moveEdit(first, 30, 40, 300, 60);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) field.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(60, params.height);

        // The max length is applied as the first input filter, a LengthFilter.
        GL2JNIActivity.setTextEditorMaxLength(first, 5);
        assertEquals(5, ((InputFilter.LengthFilter) field.getFilters()[0]).getMax());

        GL2JNIActivity.showEdit(first, false);
        assertEquals(View.GONE, field.getVisibility());
        GL2JNIActivity.showEdit(first, true);
        assertEquals(View.VISIBLE, field.getVisibility());

        // Removing a field hides it, empties its text and frees its handle, which the next
        // createText takes again.
        GL2JNIActivity.RemoveEdit(first);
        assertEquals(View.GONE, field.getVisibility());
        assertEquals("", GL2JNIActivity.getTextFromHandle(first));
        assertEquals(first, GL2JNIActivity.createText(0, 0, 100, 40, true, "", false, 1, false));
    }

    @Test
    public void copyTextContentCopiesDecodedText() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty string copies nothing.
        GL2JNIActivity.copyTextContent("", "Copied");
        assertFalse(cm.hasPrimaryClip());

        // The text is URL-decoded, so %20 and + both become spaces, and the second argument is
        // shown as a toast.
        GL2JNIActivity.copyTextContent("a%20b+c", "Copied");
        assertEquals("a b c", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webWindowIsPlacedClosedAndReused() {
        GL2JNIActivity.createWebWindow("https://example.com/news", 10, 20, 300, 200);
        WebView web = activity.m_webView;
        assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);

        // Closing only hides the WebView; the next createWebWindow shows the same instance again
        // with the new address.
        GL2JNIActivity.closeWebWindow();
        assertEquals(View.INVISIBLE, web.getVisibility());

        GL2JNIActivity.createWebWindow("https://example.com/scores", 0, 0, 100, 100);
        assertTrue(web == activity.m_webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://example.com/scores", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void soundsGetIncreasingIdsAndStop() {
        byte[] data = new byte[16000];
        // Each call gets the next id whatever the format, and unknown format 7 gives -1.
        int mono8 = GL2JNIActivity.PlaySound(8000, GL2JNIActivity.SOUND_FORMAT_MONO8, data, false);
        int mono16 = GL2JNIActivity.PlaySound(8000, GL2JNIActivity.SOUND_FORMAT_MONO16, data, false);
        int stereo8 = GL2JNIActivity.PlaySound(8000, GL2JNIActivity.SOUND_FORMAT_STEREO8, data, false);
        int stereo16 = GL2JNIActivity.PlaySound(8000, GL2JNIActivity.SOUND_FORMAT_STEREO16, data, true);
        assertEquals(mono8 + 1, mono16);
        assertEquals(mono16 + 1, stereo8);
        assertEquals(stereo8 + 1, stereo16);
        assertEquals(-1, GL2JNIActivity.PlaySound(8000, 7, data, false));

        // States 3 and 1 equal AudioTrack's PLAYSTATE_PLAYING and PLAYSTATE_STOPPED values.
        assertEquals(3, GL2JNIActivity.getSoundState(stereo16));
        assertTrue(GL2JNIActivity.stopSound(stereo16));
        assertEquals(1, GL2JNIActivity.getSoundState(stereo16));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stringSizeIsMeasuredWrappedAndCapped() {
        // Native graphics mode measures with real fonts, and this paint matches the size-20 calls,
        // so widths can be compared.
        TextPaint paint = textPaint();
        // in carries the wanted width and gets the result width back, and out gets the height.
        // With 0 in, the width is the text's own, rounded up.
        int[] in = { 0 };
        int[] out = { 0 };
        GL2JNIActivity.getStringSizeWithSystemFont("Kickoff", 20, false, in, out);
        assertEquals((int) Math.ceil(paint.measureText("Kickoff")), in[0]);
        int lineHeight = out[0];
        assertTrue(lineHeight > 0);

        // With wrapping on, the 60-pixel width is kept and the text spills onto more lines, so the
        // height exceeds one line's.
        in[0] = 60;
        GL2JNIActivity.getStringSizeWithSystemFont("Kickoff at the final whistle", 20, true, in, out);
        assertEquals(60, in[0]);
        assertTrue(out[0] > lineHeight);

        // For 400 w's, the unwrapped width is capped at 1024, and wrapped into a 20-pixel column
        // the height is capped at 1024 too.
        String longText = new String(new char[400]).replace('\0', 'w');
        in[0] = 0;
        GL2JNIActivity.getStringSizeWithSystemFont(longText, 20, false, in, out);
        assertEquals(1024, in[0]);
        in[0] = 20;
        GL2JNIActivity.getStringSizeWithSystemFont(longText, 20, true, in, out);
        assertEquals(1024, out[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textTooWideIsEllipsizedWithADot() {
        TextPaint paint = textPaint();
        // A width that just fits "Hello." forces "Hello world" to be cut; the result is the width
        // of "Hello." truncated, not rounded up.
        int[] in = { (int) Math.ceil(paint.measureText("Hello.")) };
        int[] out = { 0 };
        GL2JNIActivity.getStringSizeWithSystemFont("Hello world", 20, false, in, out);
        assertEquals((int) paint.measureText("Hello."), in[0]);

        // At 1 pixel not even the cut text fits, and the width comes back as 0.
        in[0] = 1;
        GL2JNIActivity.getStringSizeWithSystemFont("Hello world", 20, false, in, out);
        assertEquals(0, in[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stringTextureIsPaddedToPowersOfTwoAndDrawn() {
        int[] width = { 0 };
        int[] height = { 0 };
        // 4 bytes a pixel for the padded size of 128 x 32.
        byte[] pixels = new byte[128 * 32 * 4];
        GL2JNIActivity.getStringTextureWithSystemFont("Goal", 20, 100, 30, width, height, 0xffffff, false, false, pixels);
        // 100 x 30 is padded up to the next powers of two, 128 x 32.
        assertEquals(128, width[0]);
        assertEquals(32, height[0]);
        // Any non-zero byte shows the text was drawn into the buffer.
        boolean drawn = false;
        for (byte b : pixels) {
            drawn |= b != 0;
        }
        assertTrue(drawn);
    }

    private static TextPaint textPaint() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        return paint;
    }
}
