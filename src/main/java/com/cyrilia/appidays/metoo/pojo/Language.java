/*
 * Wraps the Etichette that ConfigParser.getLanguage builds; SplashScreen stores it in Globalsvars.
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Lingua dell'istanza con le sue etichette.
 */
public class Language
{
	private Etichette etichette;

	public Etichette getEtichette() {
		return etichette;
	}
	public void setEtichette(Etichette etichette) {
		this.etichette = etichette;
	}
}
