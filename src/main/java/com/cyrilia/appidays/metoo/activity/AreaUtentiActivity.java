/*
 * Shows the user-area screen; the activity only inflates the area_utente layout and keeps no
 * state.
 */
package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyrilia.appidays.metoo.R;

/**
 * Area utenti
 *
 */
public class AreaUtentiActivity extends Activity{
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.area_utente);
    }

}
