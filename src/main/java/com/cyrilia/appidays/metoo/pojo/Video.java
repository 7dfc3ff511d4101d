package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Video della galleria di un contenuto.
 */
public class Video implements Serializable
{
	private String descrizione;
	private String url;
	private int ordine;

	public Video(String descrizione, String url, int ordine) {
		this.descrizione = descrizione;
		this.url = url;
		this.ordine = ordine;
	}
}
