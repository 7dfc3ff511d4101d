package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Traccia audio della galleria di un contenuto.
 */
public class Audio implements Serializable
{
	private String descrizione;
	private String url;
	private int ordine;

	public Audio(String descrizione, String url, int ordine) {
		this.descrizione = descrizione;
		this.url = url;
		this.ordine = ordine;
	}
}
