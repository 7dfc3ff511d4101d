/*
 * Parses the instance's XML configuration once, in getUrl, and keeps the DOM in a static field
 * that every other reader queries. getNodi, ritornacontenuto, getInterfaccia and getLanguage
 * return null until that has happened, so DemoActivity's request has to come first. SplashScreen
 * and MyMainActivity then read from the same document. getPunti parses a separate server answer
 * and leaves the kept document alone.
 */
package com.cyrilia.appidays.metoo.utility;

import com.cyrilia.appidays.metoo.pojo.Contenuto;
import com.cyrilia.appidays.metoo.pojo.Cart;
import com.cyrilia.appidays.metoo.pojo.Etichette;
import com.cyrilia.appidays.metoo.pojo.Interfaccia;
import com.cyrilia.appidays.metoo.pojo.Language;
import com.cyrilia.appidays.metoo.pojo.Nodo;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Legge la configurazione XML dell'istanza che il servizio names restituisce:
 * server, interfaccia, etichette e l'albero dei nodi con i loro contenuti.
 */
public class ConfigParser {

	/**
	 * Kept once getUrl has read it, for every ConfigParser of the process; null before that.
	 */
	private static Document configurazione;

	/**
	 * Reads the configuration, keeps it and returns the server base URL in it; null when the
	 * answer is not a configuration, which is then not kept.
	 */
	public String getUrl(String configuration) {
		// A parse failure returns null before the field is touched, so an earlier configuration
		// stays kept. A well-formed answer is kept even when its root has no direct server child,
		// and then null comes back.
		try {
			Document doc = leggi(configuration);
			configurazione = doc;
			return testo(doc.getDocumentElement(), "server");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds the Contenuto of the node with that idx, null when no node has it.
	 */
	public Contenuto ritornacontenuto(String idx) {
		// Finds the node anywhere in the tree, not only among the root's children.
		Element nodo = nodo(idx);
		if (nodo == null)
			return null;
		Contenuto cont = new Contenuto();
		cont.create();
		cont.setTesto(testo(nodo, "testo"));
		// An absent attribute reads as empty and leaves menuActive at 0; a non-numeric one throws
		// NumberFormatException out of this method.
		if (!nodo.getAttribute("menu").equals(""))
			cont.setMenuActive(Integer.parseInt(nodo.getAttribute("menu")));
		// Only direct children count, in document order, so media of nested nodo elements stay
		// with their own node. Unknown tags, nodo included, are skipped, and every ordine is 0.
		for (Node n = nodo.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String tag = e.getTagName();
			// A mappa with an empty or non-numeric lat or lng makes parseDouble throw, and the
			// whole content is lost.
			if (tag.equals("cart"))
				cont.getListaCart().add(new Cart(e.getAttribute("webserver")));
			else if (tag.equals("immagine"))
				cont.addimagetolist(e.getAttribute("descrizione"), e.getAttribute("url"), 0);
			else if (tag.equals("audio"))
				cont.addaudiotolist(e.getAttribute("descrizione"), e.getAttribute("url"), 0);
			else if (tag.equals("video"))
				cont.addvideotolist(e.getAttribute("descrizione"), e.getAttribute("url"), 0);
			else if (tag.equals("mappa"))
				cont.addmappatolist(e.getAttribute("nome"), Double.parseDouble(e.getAttribute("lat")),
						Double.parseDouble(e.getAttribute("lng")), 0);
		}
		return cont;
	}

	/**
	 * The child nodes of the node with that idx, empty when it has none, null when no node has
	 * that idx.
	 */
	public ArrayList<Nodo> getNodi(String idx) {
		// Null and empty differ here: null means no such idx or no configuration kept, while an
		// empty list means a node without nodo children.
		Element padre = nodo(idx);
		if (padre == null)
			return null;
		ArrayList<Nodo> nodi = new ArrayList<Nodo>();
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Takes direct nodo children only, in document order, so list positions match the XML;
			// grandchildren show up when their parent is opened.
			if (n instanceof Element && ((Element) n).getTagName().equals("nodo")) {
				Element e = (Element) n;
				Nodo nodo = new Nodo();
				nodo.setIdx(e.getAttribute("idx"));
				nodo.setTitolo(e.getAttribute("titolo"));
				nodo.setIcona(e.getAttribute("icona"));
				nodi.add(nodo);
			}
		}
		return nodi;
	}

	/**
	 * Colours and logo of the interface; null while no configuration is kept.
	 */
	public Interfaccia getInterfaccia() {
		// Reads the first interfaccia element anywhere in the document, copying its attributes as
		// written.
		Element e = elemento("interfaccia");
		if (e == null)
			return null;
		Interfaccia intf = new Interfaccia();
		intf.setBgcolor(e.getAttribute("bgcolor"));
		intf.setTabbarcolor(e.getAttribute("tabbarcolor"));
		intf.setTextcolor(e.getAttribute("textcolor"));
		intf.setContenttextcolor(e.getAttribute("contenttextcolor"));
		intf.setLogo(e.getAttribute("logo"));
		return intf;
	}

	/**
	 * The labels of the instance's language; null while no configuration is kept.
	 */
	public Language getLanguage() {
		Element e = elemento("etichette");
		if (e == null)
			return null;
		Etichette etichette = new Etichette();
		etichette.setLbl_cerca_prodotto(e.getAttribute("cerca_prodotto"));
		etichette.setLbl_no_items_found(e.getAttribute("no_items_found"));
		etichette.setLbl_no_connect(e.getAttribute("no_connect"));
		etichette.setLbl_loading(e.getAttribute("loading"));
		Language language = new Language();
		language.setEtichette(etichette);
		return language;
	}

	/**
	 * The points in the server's answer (&lt;punti&gt;N&lt;/punti&gt;), null when it holds none.
	 */
	public String getPunti(String risposta) {
		try {
			// Parses on its own, so the kept configuration is untouched. <punti>120</punti> gives
			// "120", with any whitespace inside kept. A null or malformed answer, or another root
			// tag, gives null.
			Element punti = leggi(risposta).getDocumentElement();
			return punti.getTagName().equals("punti") ? punti.getTextContent() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Document leggi(String xml) throws Exception {
		// Uses a new default factory each call, which is not namespace aware, so getTagName
		// returns the name as written.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	private static Element elemento(String tag) {
		if (configurazione == null)
			return null;
		NodeList lista = configurazione.getElementsByTagName(tag);
		return lista.getLength() > 0 ? (Element) lista.item(0) : null;
	}

	private static Element nodo(String idx) {
		if (configurazione == null)
			return null;
		NodeList nodi = configurazione.getElementsByTagName("nodo");
		// Scans every nodo element in turn; with duplicate idx values the first in document order
		// wins.
		for (int i = 0; i < nodi.getLength(); i++) {
			if (((Element) nodi.item(i)).getAttribute("idx").equals(idx))
				return (Element) nodi.item(i);
		}
		return null;
	}

	/** Text of the first direct child with that tag, null when there is none. */
	private static String testo(Element padre, String tag) {
		// getTextContent joins the text of all descendants, not only the child's own text.
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				return n.getTextContent();
		}
		return null;
	}
}
