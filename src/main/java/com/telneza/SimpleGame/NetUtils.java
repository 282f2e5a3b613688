/*
 * Gives a label for the current network; a network that exists but is not connected reports NONE,
 * the same as having no network at all.
 */
package com.telneza.SimpleGame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * The type name of the connected network, such as WIFI or MOBILE, or NONE when none is
     * connected.
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
