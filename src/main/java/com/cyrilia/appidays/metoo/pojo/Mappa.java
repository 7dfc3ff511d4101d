/*
 * A named map point whose latitude, longitude and order are fixed at construction; Serializable so
 * it travels inside Contenuto.
 */
package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;

/**
 * Punto su mappa di un contenuto.
 */
public class Mappa implements Serializable
{
	private String nome;
	private double lat;
	private double lng;
	private int ordine;

	public Mappa(String nome, double lat, double lng, int ordine) {
		this.nome = nome;
		this.lat = lat;
		this.lng = lng;
		this.ordine = ordine;
	}
}
