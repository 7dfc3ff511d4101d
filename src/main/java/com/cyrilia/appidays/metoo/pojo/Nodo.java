/*
 * Mutable holder for one list entry. ConfigParser.getNodi sets idx, titolo and icona from the nodo
 * element's attributes and leaves tipo null. MyMainActivity uses idx to open the next level and
 * icona to choose the adapter.
 */
package com.cyrilia.appidays.metoo.pojo;

/**
 * Voce di una lista: un nodo della configurazione, una categoria o un prodotto.
 */
public class Nodo
{
	private String idx;
	private String titolo;
	private String icona;
	private String tipo;

	public String getIdx() {
		return idx;
	}
	public void setIdx(String idx) {
		this.idx = idx;
	}
	public String getTitolo() {
		return titolo;
	}
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	public String getIcona() {
		return icona;
	}
	public void setIcona(String icona) {
		this.icona = icona;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
