/*
 * Reports whether the device has, or is setting up, a network connection; a connected or
 * connecting Wi-Fi network is enough on its own.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkState {

    public static boolean isOnline(Context context) {

        ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        connectivityManager.getActiveNetworkInfo();

        boolean isWiFi = wifi != null && wifi.isConnectedOrConnecting();
        boolean isMobile = mobile != null && mobile.isConnectedOrConnecting();

        // Falls back to the mobile state when there is no active network
        boolean isConnected = networkInfo != null ? networkInfo.isConnectedOrConnecting() : isMobile;

        // Wi-Fi alone returns true even when the active network reports no connection. With no
        // Wi-Fi and no active network, the answer is the mobile state.
        return isWiFi || isConnected;
    }
}
