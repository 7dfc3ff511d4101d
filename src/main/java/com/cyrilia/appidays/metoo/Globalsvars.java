package com.cyrilia.appidays.metoo;

import android.app.Application;
import android.graphics.Bitmap;

import com.cyrilia.appidays.metoo.pojo.Contenuto;
import com.cyrilia.appidays.metoo.pojo.Interfaccia;
import com.cyrilia.appidays.metoo.pojo.Language;

import java.util.ArrayList;

/**
 * Static holders whose values live only as long as the process and are empty after a restart.
 */
public class Globalsvars extends Application {

	// --> settato all'avvio dal file config xml, va settato a runtime!! <--
	private static String SERVER_URL_BASE;
	private static String HEILACALLBACK_FINAL;
	// array che tiene le cartelle aperte per il function goback
	private static ArrayList<String> briciola;

	//Oggetto contenuto selezionato, che si crea su view cont
	private static Contenuto selectedcont;

	// interfaccia
	private static Interfaccia intf;

	//logo
	private static Bitmap logo;

	//language
	private static Language language;


	/********** variabili di sistema **********/
	public static String getSERVER_URL_BASE() {
		// Null until DemoActivity stores the base URL parsed from the configuration.
		return SERVER_URL_BASE;
	}

	public static void setSERVER_URL_BASE(String sERVER_URL_BASE) {
		SERVER_URL_BASE = sERVER_URL_BASE;
	}

	public static String getHEILACALLBACK_FINAL() {
		return HEILACALLBACK_FINAL;
	}

	public static void setHEILACALLBACK_FINAL(String hEILACALLBACK_FINAL) {
		HEILACALLBACK_FINAL = hEILACALLBACK_FINAL;
	}

	/********** contenuti selezionato **********/
	public static void setContenutoselezionato(Contenuto selectcont){
		selectedcont = selectcont;
	}

	public static Contenuto getContenutoselezionato(){
		return selectedcont;
	}

	/********** interfaccia su reloadinterfaccia **********/
	public static Interfaccia getInterfaccia() {
		return intf;
	}

	public static void setInterfaccia(Interfaccia intef) {
		intf = intef;
	}

	/********** logo **********/
	public static Bitmap getLogo() {
		return logo;
	}

	public static void setLogo(Bitmap img) {
		logo = img;
	}

	/********** BRICIOLA **********/
	public static void start(){
		// Must be called before addIdx or getLastIdx, since briciola is null until then; calling
		// it again clears the history.
		briciola = new ArrayList<String>();
	}

	public static String getLastIdx(){
		// Drops the current entry and returns the new last one, so ["112","5","9"] becomes
		// ["112","5"] and returns "5". With one entry or none, the list is left unchanged and
		// "112" is returned.
		if(briciola.size()>1){
			briciola.remove(briciola.size()-1);
			return briciola.get(briciola.size()-1);
		}else{
			return "112";
		}
	}

	public static void addIdx(String idx){
		// Duplicates are kept; every call adds one level to the history.
		briciola.add(idx);
	}

	/********** LANGUAGE **********/

	public static Language getLanguage() {
		return language;
	}

	public static void setLanguage(Language language) {
		Globalsvars.language = language;
	}
	
	
}
