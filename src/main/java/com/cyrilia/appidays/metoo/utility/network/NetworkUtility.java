/*
 * Tells whether the device has a connected active network, asking ConnectivityManager on each
 * call.
 */
package com.cyrilia.appidays.metoo.utility.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stato della rete dal servizio di connettivita'.
 */
public class NetworkUtility {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as not connected.
		NetworkInfo rete = cm.getActiveNetworkInfo();
		return rete != null && rete.isConnected();
	}
}
