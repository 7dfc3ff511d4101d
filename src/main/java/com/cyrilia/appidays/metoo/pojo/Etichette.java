/*
 * Holds four interface texts. ConfigParser.getLanguage fills each lbl_x from the attribute x of
 * the first etichette element, so an absent attribute comes through as an empty string, not null.
 * The test data gives loading as "Caricamento in corso".
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Etichette dell'interfaccia nella lingua dell'istanza, lette dalla configurazione.
 */
public class Etichette
{
	private String lbl_cerca_prodotto;
	private String lbl_no_items_found;
	private String lbl_no_connect;
	private String lbl_loading;

	public String getLbl_cerca_prodotto() {
		return lbl_cerca_prodotto;
	}
	public void setLbl_cerca_prodotto(String lbl_cerca_prodotto) {
		this.lbl_cerca_prodotto = lbl_cerca_prodotto;
	}
	public String getLbl_no_items_found() {
		return lbl_no_items_found;
	}
	public void setLbl_no_items_found(String lbl_no_items_found) {
		this.lbl_no_items_found = lbl_no_items_found;
	}
	public String getLbl_no_connect() {
		return lbl_no_connect;
	}
	public void setLbl_no_connect(String lbl_no_connect) {
		this.lbl_no_connect = lbl_no_connect;
	}
	public String getLbl_loading() {
		return lbl_loading;
	}
	public void setLbl_loading(String lbl_loading) {
		this.lbl_loading = lbl_loading;
	}
}
