/*
 * Turns the notifications answer into Notifica objects in array order, reading only
 * data_visualizzazione.
 */
package com.cyrilia.appidays.metoo.utility.parsing;

import com.cyrilia.appidays.metoo.pojo.Notifica;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legge l'elenco delle notifiche (GET_NOTIFICHE): un array JSON di oggetti.
 */
public class ParserNotifiche {

	public ArrayList<Notifica> mappaRisultati(String risposta) throws JSONException {
		ArrayList<Notifica> notifiche = new ArrayList<Notifica>();
		// Throws JSONException to the caller when the answer is not an array, and getJSONObject
		// throws it when an entry is not an object.
		JSONArray elenco = new JSONArray(risposta);
		for (int i = 0; i < elenco.length(); i++) {
			JSONObject obj = elenco.getJSONObject(i);
			Notifica notifica = new Notifica();
			// isNull is true for a missing key as well as for JSON null.
			if (!obj.isNull("data_visualizzazione"))
				notifica.setData_visualizzazione(obj.getString("data_visualizzazione"));
			notifiche.add(notifica);
		}
		return notifiche;
	}
}
