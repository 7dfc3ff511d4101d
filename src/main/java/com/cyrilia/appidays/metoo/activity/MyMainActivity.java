/*
 * Builds one level of the node tree from the configuration ConfigParser keeps. A node with
 * children gets a list, and tapping an entry starts a new MyMainActivity for that child, so each
 * level stacks on the one before. A node with no children, or an idx the configuration lacks, is
 * forwarded to ContentViewActivity and this screen closes. Every listed level also starts the two
 * server requests.
 */
package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Nodo;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.cyrilia.appidays.metoo.utility.network.RichiesteServer;
import com.cyrilia.customView.Listviewadapter;
import com.cyrilia.customView.Simplelistviewadapter;

import java.util.ArrayList;

/**
 * Home: elenca i figli del nodo "idx" (la radice 112 se manca); un nodo senza figli apre il suo
 * contenuto.
 */
public class MyMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String idx = getIntent().getStringExtra("idx");
		if (idx == null)
			idx = "112";

		final ArrayList<Nodo> nodi = new ConfigParser().getNodi(idx);
		// Null (unknown idx or no configuration kept) and empty both count as a leaf; finish()
		// keeps the empty level out of the back stack, and return skips the layout.
		if (nodi == null || nodi.size() == 0) {
			Intent contenuto = new Intent(this, ContentViewActivity.class);
			contenuto.putExtra("idx", idx);
			startActivity(contenuto);
			finish();
			return;
		}

		setContentView(R.layout.home);
		// As ContentViewActivity chooses: icons as soon as one node has an image URL.
		boolean icone = false;
		for (Nodo nodo : nodi) {
			// Icon values of three characters or fewer count as no icon.
			if (nodo.getIcona() != null && nodo.getIcona().length() > 3)
				icone = true;
		}
		ListView lista = (ListView) findViewById(R.id.listanodi);
		lista.setAdapter(icone ? new Listviewadapter(this, nodi) : new Simplelistviewadapter(this, nodi, false));
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyMainActivity.this, MyMainActivity.class);
				intent.putExtra("idx", nodi.get(position).getIdx());
				startActivity(intent);
			}
		});

		SharedPreferences pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
		// Both requests start each time a level is created; only the second is given the punti
		// view.
		new RichiesteServer(pref, 2).execute();
		new RichiesteServer(pref, 3, findViewById(R.id.punti)).execute();
	}
}
