/*
 * Fields are fixed at construction and only url can be read back; ConfigParser always passes 0 as
 * ordine.
 */
package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Voce di una galleria di un contenuto (audio, video, immagini): descrizione e indirizzo.
 */
public class Media implements Serializable
{
	private String descrizione;
	private String url;
	private int ordine;

	public Media(String descrizione, String url, int ordine) {
		this.descrizione = descrizione;
		this.url = url;
		this.ordine = ordine;
	}
	public String getUrl() {
		return url;
	}
}
