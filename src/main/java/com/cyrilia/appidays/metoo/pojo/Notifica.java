/*
 * Holds one notification's view date as text; it stays null when the JSON entry lacks the key or
 * has null there.
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Notifica dell'utente; data_visualizzazione e' "0" finche' non e' stata letta.
 */
public class Notifica
{
	private String data_visualizzazione;

	public String getData_visualizzazione() {
		return data_visualizzazione;
	}
	public void setData_visualizzazione(String data_visualizzazione) {
		this.data_visualizzazione = data_visualizzazione;
	}
}
