/*
 * Collects what ConfigParser.ritornacontenuto reads for one node: HTML text, menu flag and typed
 * lists of shop links, audio, images, video and map points. The lists stay null until create(), so
 * a new object needs create() before any add method or before anything is added through a getter.
 * Getters hand out the live lists, and ConfigParser adds carts through getListaCart directly. All
 * element types are Serializable, so the whole object rides in an intent extra, as MenuActivity
 * reads it.
 */
package com.cyrilia.appidays.metoo.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contenuto di un nodo: testo HTML, menu, negozio e gallerie. Le liste esistono solo dopo create().
 */
public class Contenuto implements Serializable
{
	private String testo;
	/**
	 * Stays 0 when the node has no menu attribute.
	 */
	private int menuActive;
	private ArrayList<Cart> listaCart;
	private ArrayList<Media> listaAudio;
	private ArrayList<Image> listaImage;
	private ArrayList<Media> listaVideo;
	private ArrayList<Mappa> listamappe;

	/**
	 * Calling it again swaps in empty lists and drops what was added.
	 */
	public void create() {
		listaCart = new ArrayList<Cart>();
		listaAudio = new ArrayList<Media>();
		listaImage = new ArrayList<Image>();
		listaVideo = new ArrayList<Media>();
		listamappe = new ArrayList<Mappa>();
	}

	public String getTesto() {
		return testo;
	}
	public void setTesto(String testo) {
		this.testo = testo;
	}
	public int getMenuActive() {
		return menuActive;
	}
	public void setMenuActive(int menuActive) {
		this.menuActive = menuActive;
	}
	public ArrayList<Cart> getListaCart() {
		return listaCart;
	}
	public ArrayList<Media> getListaAudio() {
		return listaAudio;
	}
	public ArrayList<Image> getListaImage() {
		return listaImage;
	}
	public ArrayList<Media> getListaVideo() {
		return listaVideo;
	}
	public ArrayList<Mappa> getListamappe() {
		return listamappe;
	}

	public void addaudiotolist(String descrizione, String url, int ordine) {
		listaAudio.add(new Media(descrizione, url, ordine));
	}
	public void addimagetolist(String descrizione, String url, int ordine) {
		listaImage.add(new Image(descrizione, url, ordine));
	}
	public void addvideotolist(String descrizione, String url, int ordine) {
		listaVideo.add(new Media(descrizione, url, ordine));
	}
	public void addmappatolist(String nome, double lat, double lng, int ordine) {
		listamappe.add(new Mappa(nome, lat, lng, ordine));
	}
}
