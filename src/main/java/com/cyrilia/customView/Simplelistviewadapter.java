/*
 * Only passes the icon flag on to Listviewadapter's protected constructor; MyMainActivity gives
 * false, so its rows show titles alone.
 */
package com.cyrilia.customView;

import android.app.Activity;

import com.cyrilia.appidays.metoo.pojo.Nodo;

import java.util.ArrayList;

/**
 * Lista di nodi col solo titolo, o con le icone quando "icone" e' true.
 */
public class Simplelistviewadapter extends Listviewadapter {

	public Simplelistviewadapter(Activity activity, ArrayList<Nodo> nodi, boolean icone) {
		super(activity, nodi, icone);
	}
}
