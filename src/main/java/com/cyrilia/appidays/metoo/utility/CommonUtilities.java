/*
 * Builds server URLs from the base URL Globalsvars holds and hands push messages on to screens
 * through a broadcast. Both URL fields are evaluated on each new instance, so a base ending in
 * "server/" gives "server/punti", and the base has to end with a slash.
 */
package com.cyrilia.appidays.metoo.utility;

import android.content.Context;
import android.content.Intent;

import com.cyrilia.appidays.metoo.Globalsvars;

/**
 * Indirizzi del server e messaggi push per chi li mostra.
 */
public class CommonUtilities {

	/** Taken from Globalsvars, which DemoActivity sets, when the object is made. */
	public final String SERVER_URL_BASE = Globalsvars.getSERVER_URL_BASE();
	/** Points of the logged-in session. */
	public final String URL_PUNTI = SERVER_URL_BASE + "punti";

	/**
	 * Receivers must register for this action to get displayMessage's broadcasts, which carry the
	 * text under EXTRA_MESSAGE.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.cyrilia.appidays.metoo.DISPLAY_MESSAGE";
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Hands the message on with a broadcast, as a service on a worker thread can.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
