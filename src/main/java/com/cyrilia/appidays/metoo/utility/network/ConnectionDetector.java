package com.cyrilia.appidays.metoo.utility.network;

import android.content.Context;

/**
 * 
 * Classe Utile al controllo del collegamento dell'utente ad Internet
 * 
 */
public class ConnectionDetector {

	private Context _context;

	/**
	 * Constructor
	 * @param context : sessione utente
	 */
	public ConnectionDetector(Context context){
		this._context = context;
	}

	/**
	 * Checks through NetworkUtility with the stored context on each call. No result is cached.
	 */
	public boolean isConnectingToInternet(){
		return NetworkUtility.isNetworkConnected(_context);	
	}
}
