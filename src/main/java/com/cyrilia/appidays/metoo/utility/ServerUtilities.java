/*
 * Sends the push registration id to the server. register and unregister differ only in the task
 * value posted, together with regId, to the base URL Globalsvars holds at that moment.
 */
package com.cyrilia.appidays.metoo.utility;

import android.content.Context;

import com.cyrilia.appidays.metoo.Appidays;
import com.cyrilia.appidays.metoo.utility.network.MyHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registra e rimuove sul server l'id push del dispositivo.
 */
public class ServerUtilities {

	public static void register(Context context, String regId) {
		invia("REGISTER_DEVICE", regId);
	}

	public static void unregister(Context context, String regId) {
		invia("UNREGISTER_DEVICE", regId);
	}

	private static void invia(String task, String regId) {
		List<NameValuePair> parametri = new ArrayList<NameValuePair>();
		parametri.add(new BasicNameValuePair("task", task));
		parametri.add(new BasicNameValuePair("regId", regId));
		try {
			// Runs on the caller's thread and ignores the reply; only UnsupportedEncodingException
			// is caught and printed, and anything else reaches the caller.
			new MyHttpClient(Appidays.getHttpClient()).connetti(new CommonUtilities().SERVER_URL_BASE, parametri);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
