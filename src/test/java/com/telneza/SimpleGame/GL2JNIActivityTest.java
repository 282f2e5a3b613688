package com.telneza.SimpleGame;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.telneza.Kickoff.ShadowGL2JNILib;
import com.telneza.Kickoff.googlestart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import publicip.PublicIpServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGL2JNILib.class)
public class GL2JNIActivityTest {
    private googlestart activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(googlestart.class).setup().get();
    }

    @Test
    public void getNetIpReadsThePublicAddressOrGivesEmpty() throws Exception {
        HttpServer server = PublicIpServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        try {
            assertEquals("127.0.0.1", GL2JNIActivity.GetNetIp());
        } finally {
            server.stop(0);
        }
        assertEquals("", GL2JNIActivity.GetNetIp());
    }
}
