/*
 * Holds the web service address of a shop, taken from a cart element's webserver attribute;
 * Serializable so it travels inside Contenuto.
 */
package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Negozio collegato a un nodo: l'indirizzo del suo web service.
 */
public class Cart implements Serializable
{
	private String webserver;

	public Cart(String webserver) {
		this.webserver = webserver;
	}
	public String getWebserver() {
		return webserver;
	}
}
