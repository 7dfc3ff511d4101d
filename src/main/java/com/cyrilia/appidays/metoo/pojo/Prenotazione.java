/*
 * Holds a record with an id, a title, a button description, a list of StepFormato nodes, a list of
 * string fields and an int flag, and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor are a pair that must keep the same field order, and
 * CREATOR is what the platform calls to rebuild instances from a parcel.
 */
package com.cyrilia.appidays.metoo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Prenotazione implements Parcelable
{
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getTitolo() {
		return titolo;
	}
	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	public ArrayList<String> getField() {
		return field;
	}
	public void setField(ArrayList<String> field) {
		this.field = field;
	}
	private String id;
	private String titolo;
	private ArrayList<String> field;
	
	/*metodi per il parcel*/
	public static final Parcelable.Creator CREATOR =
	        new Parcelable.Creator() {
	            public Prenotazione createFromParcel(Parcel in) {
	                return new Prenotazione(in);
	            }

	            public Prenotazione[] newArray(int size) {
	                return new Prenotazione[size];
	            }
	        };
	        
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Starts with an empty field list so callers can add to it at once; nodi stays null until it
	 * is set.
	 */
	public Prenotazione(){
		field=new ArrayList<String>();
	}
	
	
	private int contenuto_protetto;
	public int getContenuto_protetto() {
		return contenuto_protetto;
	}
	public void setContenuto_protetto(int contenuto_protetto) {
		this.contenuto_protetto = contenuto_protetto;
	}
	public ArrayList<StepFormato> getNodi() {
		return nodi;
	}
	public void setNodi(ArrayList<StepFormato> listanodi) {
		this.nodi = listanodi;
	}
	private ArrayList<StepFormato> nodi;
	
	public String getDescrizioneBottone() {
		return descrizioneBottone;
	}
	public void setDescrizioneBottone(String descrizioneBottone) {
		this.descrizioneBottone = descrizioneBottone;
	}
	private String descrizioneBottone;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(titolo);
		dest.writeString(id);
		dest.writeString(descrizioneBottone);
		// Lists are written with writeList, so every StepFormato element must be a type Parcel can
		// write, such as a Parcelable.
		dest.writeList(nodi);
		dest.writeList(field);
		dest.writeInt(contenuto_protetto);
	}
	
	
	/**
	 * Reads must follow writeToParcel exactly.
	 */
	public Prenotazione(Parcel in) {
		this.titolo=in.readString();
		this.id=in.readString();
		this.descrizioneBottone=in.readString();
		// The StepFormato class loader is what lets the parcel rebuild the node elements.
		this.nodi=in.readArrayList(StepFormato.class.getClassLoader());
		this.field=in.readArrayList(String.class.getClassLoader());
		this.contenuto_protetto=in.readInt();
	}	
}
