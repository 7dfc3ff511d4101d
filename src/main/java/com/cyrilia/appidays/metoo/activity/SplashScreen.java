/*
 * Turns the configuration ConfigParser keeps into Globalsvars state (interface, labels, logo
 * bitmap) and then calls Globalsvars.start(). It then asks for push registration and opens the
 * home with this screen's extras, closing itself so back skips it.
 */
package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Interfaccia;
import com.cyrilia.appidays.metoo.utility.ConfigParser;

/**
 * Prepara l'applicazione dalla configurazione che DemoActivity ha letto e apre la home.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Reads the document getUrl kept, so it finds something only after DemoActivity's request.
		ConfigParser cp = new ConfigParser();
		Interfaccia intf = cp.getInterfaccia();
		// No configuration: DemoActivity could not reach the names service.
		if (intf == null) {
			finish();
			return;
		}
		Globalsvars.setInterfaccia(intf);
		Globalsvars.setLanguage(cp.getLanguage());
		// DemoActivity's request on this thread already allowed network access here.
		Globalsvars.setLogo(ContentViewActivity.loadBitmap(intf.getLogo()));
		// Called after the setters above.
		Globalsvars.start();

		// The sender id GCMIntentService names.
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		Intent home = new Intent(this, MyMainActivity.class);
		// "inizio" and "time_notifica" of a push go on to the home.
		home.putExtras(getIntent());
		startActivity(home);
		// Closing keeps the splash out of the back stack.
		finish();
	}
}
