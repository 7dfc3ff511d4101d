package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrilia.appidays.metoo.Appidays;
import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.cyrilia.appidays.metoo.utility.network.MyHttpClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Just active icon
 * First to start, wait to take data to server and initialize ApplicationContext
 *
 */
public class DemoActivity extends Activity implements View.OnClickListener
{
	private String txt_username, txt_password;
	private EditText username, password;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
	    /**
         * Genera lo splash screen
         */
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        /**
         * Aggiunge la connessione al server e ottiene i dati arrivati
         */
    	getIstance();
	}
	
	/**
	 * Effettua richiesta al file names per
	 * ottenere il BASE_URL server
	 */
    private void getIstance(){
    	// Inizializzo Connessione e Raccolgo configurazione
	    MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
	    // Stays null if the request throws; in that case no base URL is set, but SplashScreen
	    // still starts.
	    String configuration = null;
		List<NameValuePair> parametri= new ArrayList<NameValuePair>();
	    
	    try {            	
    		    configuration = richiesta.connetti(getSharedPreferences("preferenze", MODE_PRIVATE)
    		            .getString("url_names", "https://names.example/names.php?id_istanza=10215"), parametri);
			} catch (Exception e) {
			}
	    
	    	if (configuration != null && !configuration.equals("")) {
	    		// "no_connection" is returned by connetti instead of a configuration. A toast is
	    		// shown and the flow continues to SplashScreen.
	    		if(configuration.equals("no_connection")){
	    			Toast.makeText(getApplicationContext(), "Impossibile collegarsi ad internet.\nVerificare impostazioni di rete", Toast.LENGTH_LONG).show();
	    		}else{
	    			// Parse the configuration and store the server base URL
		    		ConfigParser cp = new ConfigParser();
		    		// Provare a settare url globale //
		    		Globalsvars.setSERVER_URL_BASE(cp.getUrl(configuration));
	    		}
	    	
	    }
        // Start the application immediately
    	Intent intent = new Intent(DemoActivity.this, SplashScreen.class);
    	// Passes the push origin and time from the notification on to SplashScreen only when
    	// "inizio" is "push".
    	if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().get("inizio")!=null && getIntent().getExtras().get("inizio").equals("push")){
    		intent.putExtra("inizio", "push");
    		intent.putExtra("time_notifica", getIntent().getExtras().getLong("time_notifica"));
    	}
    	startActivity(intent);
        // Finished so that Back from SplashScreen does not return to this screen.
        finish();
    }
    
    private String computeMD5(String message){
		String digest="";
		
		try {
			MessageDigest md =  MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
           
			//calculates the digest
			byte[] messageDigest = md.digest();
			
			//converts digest from array of bytes to string
			StringBuffer MD5Hash = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // Each byte becomes two lowercase hex digits, so 0x0A gives "0a" and the digest is
	            // 32 characters. An empty string is returned when MD5 is unavailable.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            MD5Hash.append(h);
	        }
	        digest=MD5Hash.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return digest;
	}  

	@Override
	public void onClick(View v) {
	    // Repeats the whole configuration fetch and starts SplashScreen again.
	    getIstance();
	}
}
