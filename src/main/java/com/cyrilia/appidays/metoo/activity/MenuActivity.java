/*
 * Shows a node's menu of three buttons: gallery, user area and scan. Gallery and user area open on
 * top of the menu and leave it in place, while a finished scan hands its text back and closes the
 * menu.
 */
package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Contenuto;

/**
 * Menu di un nodo: galleria immagini, area utenti e scansione di un codice, il cui testo torna a
 * chi ha aperto il menu come extra "RESULT".
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	private Contenuto cont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// Read as one serialized Contenuto; only the visibility check and the gallery button use
		// it.
		cont = (Contenuto) getIntent().getSerializableExtra("contenuto");

		View galleria = findViewById(R.id.galleria);
		// The short-circuit leaves cont untouched unless contentMenu is "1"; otherwise the button
		// keeps the visibility the layout gives it.
		if ("1".equals(getIntent().getStringExtra("contentMenu")) && cont.getListaImage().size() > 0)
			galleria.setVisibility(View.VISIBLE);
		galleria.setOnClickListener(this);
		findViewById(R.id.area_utenti).setOnClickListener(this);
		findViewById(R.id.scansione).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galleria:
			// The content goes to Globalsvars, not into the intent, before the gallery is started.
			Globalsvars.setContenutoselezionato(cont);
			startActivity(new Intent(this, ImgGalleryActivity.class));
			break;
		case R.id.area_utenti:
			startActivity(new Intent(this, AreaUtentiActivity.class));
			break;
		default:
			// Scanner app's intent; its text comes back in SCAN_RESULT.
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan, or one without data, leaves the menu open; any OK result with data is
		// passed on whatever the requestCode.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, new Intent().putExtra("RESULT", data.getStringExtra("SCAN_RESULT")));
			finish();
		}
	}
}
