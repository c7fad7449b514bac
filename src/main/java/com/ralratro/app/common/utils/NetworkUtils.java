/*
 * Reports whether the device has an active, connected network, using the Application's
 * ConnectivityManager.
 */
package com.ralratro.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralratro.app.common.App;

/**
 * 网络状态
 */
public final class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network at all.
        return info != null && info.isConnected();
    }
}
