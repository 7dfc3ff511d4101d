package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Immagine della galleria di un contenuto.
 */
public class Image implements Serializable
{
	private String descrizione;
	private String url;
	private int ordine;

	public Image(String descrizione, String url, int ordine) {
		this.descrizione = descrizione;
		this.url = url;
		this.ordine = ordine;
	}
	public String getUrl() {
		return url;
	}
}
