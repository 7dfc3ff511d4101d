/*
 * Same data as Media; a separate type so the gallery list holds only images.
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Immagine della galleria di un contenuto.
 */
public class Image extends Media
{
	public Image(String descrizione, String url, int ordine) {
		super(descrizione, url, ordine);
	}
}
