/*
 * Fetches data from the server in two ways. As an AsyncTask, the request kind set at construction
 * picks a login, an unread-notification count or a points lookup in doInBackground. onPostExecute
 * then stores that result in SharedPreferences and, for points, also shows it in a view. Static
 * catalogue methods parse JSON arrays into categories, products and content, and they share the
 * client richiestaWS, which only setLanguage assigns, so setLanguage must run first. Every network
 * call goes through MyHttpClient.connetti, and exceptions are printed and turned into empty or
 * partial results rather than thrown.
 */
package com.cyrilia.appidays.metoo.utility.network;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.Appidays;
import com.cyrilia.appidays.metoo.pojo.Categoria;
import com.cyrilia.appidays.metoo.pojo.Contenuto;
import com.cyrilia.appidays.metoo.pojo.Custom;
import com.cyrilia.appidays.metoo.pojo.Notifica;
import com.cyrilia.appidays.metoo.pojo.Prodotto;
import com.cyrilia.appidays.metoo.utility.CommonUtilities;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.cyrilia.appidays.metoo.utility.crypto.MCrypt;
import com.cyrilia.appidays.metoo.utility.parsing.ParserNotifiche;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe utile al recupero dei dati dal server
 *
 */
public class RichiesteServer extends AsyncTask<String, Void, String>{
	/** questo parametro si riferisce al tipo di richiesta che deve fare appena inizializzata la classe taskServer*/
	private int typeRequest=0;

	/**authenticazione*/
	private String autenticazione;
	/**numero notifche non lette*/
	private String numberNotificheNonLette;
	/**variabile di ambiente utile a salvare i dati su SharedPreference*/
	private SharedPreferences pref;
	/**editor necessario alle sharepreference*/
	private SharedPreferences.Editor editor;
	/**view*/
	private View view;
	/**parametro utile ad elaborare il token dell'applicativo*/
	private String token;
	/**variabile Generale richiamata per avviare la connessione verso il server*/
	private static MyHttpClient richiestaWS;
	
	/*variabili appoggio per gestire i dati da inserire nella view*/
	private String punti;
	/**classe utile a recuperare le informazioni comuni*/
	private CommonUtilities cu;
	
	/**costruttore -> metodo utile ad inizializzare le proprietà*/
	public RichiesteServer(SharedPreferences pref, int type){
		// Kind 1 logs in, 2 counts unread notifications and 3 fetches points; no view is stored
		// here, so an instance built this way must not use kind 3, where onPostExecute casts and
		// writes to the view.
		this.pref=pref;
		typeRequest=type;
		cu=new CommonUtilities();
		}
	
	/**
	 * metodo utile al recupero del risultato dell'autenticazione
	 * @return String
	 */
	public String getAutenticazione() {
		// Raw server reply to the AUTHENTICATION request, set by login or getNumberNotifiche on
		// the background thread; null until one of them gets that far.
		return autenticazione;
	}
	
	/**
	 * metodo utile al recupero del numero di notifiche non lette
	 * @return String
	 */
	public String getCounterNotifiche(){
		// Decimal string of the unread count, set only at the end of getNumberNotifiche, so it
		// stays null if that method fails earlier.
		return numberNotificheNonLette;
	}
	
	/**
	 * costruttore -> metodo utile ad inizializzare le proprietà
	 * @param pref
	 * @param type
	 * @param view
	 */
	public RichiesteServer(SharedPreferences pref, int type, View view){
		this.pref=pref;
		typeRequest=type;
		// Needed for kind 3, where onPostExecute writes the points into this view, which must
		// therefore be a TextView.
		this.view= view;
		cu=new CommonUtilities();
		}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Log.d("STATO: ", "dentro il POST-execute");
		// Runs on the UI thread after doInBackground and reads the fields filled there rather than
		// result, so each case relies on its own field.
		switch (typeRequest) {
		case 1://autenticato il cliente
			// A null reply leaves the stored flag untouched; otherwise the match ignores case, so
			// a reply such as "AuthenticationSuccess ok" stores "1" and any other reply stores
			// "0".
			if(autenticazione!=null){
				if (autenticazione.toLowerCase().contains("AUTHENTICATIONSUCCESS".toLowerCase())){
					SharedPreferences.Editor myEditor = pref.edit();
				    myEditor.putString("autenticato", "1");
				    myEditor.commit();
					}
				else{
					SharedPreferences.Editor myEditor = pref.edit();
				    myEditor.putString("autenticato", "0");
				    myEditor.commit();
				}
			}
			break;
			
		case 2://scarica num_notifiche
			editor = pref.edit();
		    // Stores the count string, which is null if getNumberNotifiche failed before counting.
		    editor.putString("notifiche_number", numberNotificheNonLette);
		    editor.commit();
			break;
			
		case 3://visualizza punti
			((TextView)view).setText(punti);
			editor = pref.edit();
		    editor.putString("punti", punti);
		    editor.commit();
			break;

		default:
			break;
		}
	}
	
	/**
	 * metodo activato in automatico 
	 */
	@Override
	protected String doInBackground(String... params) {
		  // Returned unchanged for an unknown kind, so the default case yields an empty string.
		  String result = "";

		  MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		  List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		  
		  switch (typeRequest) {
			case 1://autenticazione
				this.login(richiesta, parametri);
				result=autenticazione;
				break;
			case 2://notifiche
				result= this.getNumberNotifiche();
				break;
			case 3://punti
				result=this.getPunti();
				break;

			default:
				break;
			}
		   
		   return result;
		   }
	
	
	/**
	 * metodo richiamante dall'home per visualizzare il num di punti
	 * @return String
	 */
	private String getPunti(){
		 // Posts an empty parameter list to the points URL and hands the raw reply to
		 // ConfigParser; if anything throws, punti keeps its previous value, which is null on a
		 // new task.
		 MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		 String valore;
		try {
			
			valore = richiesta.connetti(cu.URL_PUNTI, parametri);
			ConfigParser cp = new ConfigParser();
			punti=cp.getPunti(valore);
				
		}
		catch (Exception e) {
			e.printStackTrace();
			}
		return punti;
	}
	
	/**
	 * metodo richiamato dall'home per avere un riscontro sulle notifiche presenti 
	 * @return String
	 */
	private String getNumberNotifiche(){
		 MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		// The same list is reused below, so the AUTHENTICATION request also carries these two
		// GET_TOKEN pairs ahead of its own.
		parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
		parametri.add(new BasicNameValuePair("lingua_device ",String.valueOf(pref.getInt("id_lingua", 1))));
		  
				try { 
					// The reply to GET_TOKEN becomes the MCrypt key for the password below.
					token=  richiesta.connetti(cu.SERVER_URL_BASE,parametri);
			
					// Missing preferences fall back to "nessuno", so the requests still go out
					// with that value instead of failing.
					String codice_device=pref.getString("uuid", "nessuno");
					String username= pref.getString("email", "nessuno");
					String password=pref.getString("password", "nessuno");
					//creo un codice sicuro attraverso il codice criptografato.
					MCrypt cifrario = new MCrypt(token);
					String cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));
					
					parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
					parametri.add(new BasicNameValuePair("email", username ));
					parametri.add(new BasicNameValuePair("code", cod_password));
					parametri.add(new BasicNameValuePair("dev_token",codice_device));
					parametri.add(new BasicNameValuePair("type_device", "1"));
					parametri.add(new BasicNameValuePair("cod_device",codice_device));
					parametri.add(new BasicNameValuePair("lingua_device ",String.valueOf(pref.getInt("id_lingua", 1))));

					  // Stores the login reply the same way login does, before the notification
					  // list is requested.
					  this.autenticazione= richiesta.connetti(cu.SERVER_URL_BASE,parametri);
					
					//recupero il num di notifiche attraverso gli elementi presenti nella lista
					List<NameValuePair> parametri1 = new ArrayList<NameValuePair>();  
					parametri1.add(new BasicNameValuePair("task", "GET_NOTIFICHE"));
					parametri1.add(new BasicNameValuePair("email", username ));
					parametri1.add(new BasicNameValuePair("code", cod_password));
					parametri1.add(new BasicNameValuePair("devtoken",codice_device));
					parametri1.add(new BasicNameValuePair("type_device", "1"));
					parametri1.add(new BasicNameValuePair("cod_device",codice_device));
					parametri1.add(new BasicNameValuePair("lingua_device ",String.valueOf(pref.getInt("id_lingua", 1))));
					
					String elenco=richiesta.connetti(cu.SERVER_URL_BASE,parametri1);
					
					// ParserNotifiche turns the raw reply into Notifica objects; a null or empty
					// list gives a count of 0.
					ArrayList<Notifica> elenco_not=new ParserNotifiche().mappaRisultati(elenco);
					
					
					int counter=0;
					if(elenco_not!=null && elenco_not.size()>0){
						for(int i=0;i<elenco_not.size();i++){
							Notifica n=elenco_not.get(i);
							// Only entries whose getData_visualizzazione() is exactly the string
							// "0" are counted; entries with "0", "0", another value and null give
							// 2.
							if(n.getData_visualizzazione()!=null && n.getData_visualizzazione().equals("0"))
								counter++;
						}
					}
					this.numberNotificheNonLette=String.valueOf(counter);
				}
				catch (Exception e) {
					e.printStackTrace();
					}
			// Null if anything above threw before the count was stored.
			return numberNotificheNonLette;

			}
	
	/**
	 * permette di fare il login al server per la verifica delle notifiche
	 * @param richiesta
	 * @param parametri
	 * @return String
	 */
	private String login(MyHttpClient richiesta,List<NameValuePair> parametri){
		// Two requests share one list: the first sends only the GET_TOKEN pairs, and the second
		// resends them followed by the AUTHENTICATION pairs.
		parametri.add(new BasicNameValuePair("task", "GET_TOKEN"));
		parametri.add(new BasicNameValuePair("lingua_device ",String.valueOf(pref.getInt("id_lingua", 1))));
			try { 
				token=  richiesta.connetti(cu.SERVER_URL_BASE,parametri);
		
				String codice_device=pref.getString("uuid", "nessuno");
				String username= pref.getString("email", "nessuno");
				String password=pref.getString("password", "nessuno");
				//creo un codice sicuro attraverso il codice criptografato.
				MCrypt cifrario = new MCrypt(token);
				String cod_password = MCrypt.bytesToHex(cifrario.encrypt(password));
				
				parametri.add(new BasicNameValuePair("task", "AUTHENTICATION"));
				parametri.add(new BasicNameValuePair("email", username ));
				parametri.add(new BasicNameValuePair("code", cod_password));
				parametri.add(new BasicNameValuePair("dev_token",codice_device));
				parametri.add(new BasicNameValuePair("type_device", "1"));
				parametri.add(new BasicNameValuePair("cod_device",codice_device));
				parametri.add(new BasicNameValuePair("lingua_device ",String.valueOf(pref.getInt("id_lingua", 1))));
				
				this.autenticazione= richiesta.connetti(cu.SERVER_URL_BASE,parametri);
				Log.d("RISPOSTA AUTENTICAZIONE:",autenticazione);

			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
			catch (Exception e) {
				e.printStackTrace();
			}
				
			// Also kept in the field, which is what onPostExecute reads for kind 1.
			return autenticazione;
		}
		
/**
 * Imposta la lingua sul server e inizializza la connessione condivisa
 * @param url
 * @param language
 * @return true se la richiesta è stata inviata
 */
	public static boolean setLanguage(String url, int language)
	{
		// True only means connetti returned without throwing; connetti reports failures as strings
		// such as "error", which are not checked here, so a failed request still returns true.
		boolean result=false;
		try {
			// Replaces the shared static client read by getCategorie, getProductByCategory,
			// getProdotto and getProductSearch; they use it without a null check, so calling them
			// before this throws inside their try and gives an empty or unchanged result.
			richiestaWS = new MyHttpClient(Appidays.getHttpClient());
			 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
			 // The language id is appended to the path, so a url ending in "api/" with language 2
			 // gives "api/setLanguage/2"; no form parameters are posted.
			 richiestaWS.connetti(url+"setLanguage/"+language, parametri);
			 result=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Recupero delle categorie
	 * @param url
	 * @param input
	 * @param language
	 * @return lista delle categorie
	 */
	 public static ArrayList<Categoria> getCategorie(String url, String input, int language)
	 {
		 MyHttpClient richiesta = richiestaWS;
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		 ArrayList<Categoria> categoriaList = new ArrayList<Categoria>();
		 
		try {
			// A failure reply such as "error" is not a JSON array, so the parser throws and the
			// list comes back empty.
			String value = richiesta.connetti(url, parametri);
			try {
				JSONArray objArray = new JSONArray(value);
				if(objArray!=null && objArray.length()>0){
					// An element missing any of the four keys throws JSONException and ends the
					// loop, returning the categories added before it.
					for (int i=0;i<objArray.length();i++) {
					    JSONObject obj= objArray.getJSONObject(i);
					    Categoria categoria=new Categoria();
					    categoria.setName(obj.getString("name"));
					    categoria.setCategoryID(obj.getString("categoryID"));
					    categoria.setType(obj.getInt("type"));					    
					    categoria.setUrlImage(obj.getString("urlImage"));
						categoriaList.add(categoria);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return categoriaList ;
			 
	 }
	 
	 /**recupero del prodotto attraveso il parametro inserito
	  * 
	  * @param url
	  * @param categoria
	  * @param language
	  * @return
	  */
	 public static ArrayList<Prodotto> getProductByCategory(String url, String categoria, int language)
	 {
		 MyHttpClient richiesta = richiestaWS;
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		 parametri.add(new BasicNameValuePair("categoryID", categoria));
		 ArrayList<Prodotto> prodottiList = new ArrayList<Prodotto>();
		 
			try {
				 String value = richiesta.connetti(url, parametri);
				 Log.d("JSON obj",value);
					try {
						JSONArray objArray = new JSONArray(value);
						if(objArray!=null && objArray.length()>0){
							for (int i=0;i<objArray.length();i++) {
							    JSONObject obj= objArray.getJSONObject(i);
							    Prodotto prodotto=new Prodotto();
							    prodotto.setName(obj.getString("name"));
							    prodotto.setAbstracts(obj.getString("description"));
							    prodotto.setSku(obj.getString("sku"));
							    prodotto.setUrlImage(obj.getString("urlImage"));
							    prodotto.setAvailability(obj.getInt("availability"));
							    prodotto.setCategory(obj.getString("category"));
							    // The category must be numeric: Integer.parseInt throws
							    // NumberFormatException, which the inner catch does not handle, so
							    // the outer catch returns the list as it stands, empty because
							    // this fails on the first element.
							    prodotto.setCategoryID(Integer.parseInt(categoria));
							    prodotto.setBuyUrl(obj.getString("buyUrl"));
							    // A missing "custom" array ends the whole list through
							    // JSONException, while a malformed entry inside it is skipped by
							    // the per-entry catch below.
							    JSONArray customs= obj.getJSONArray("custom");
							    
							    prodotto.setCustom(new ArrayList<Custom>());
							    for(int j=0;j<customs.length();j++){
							    	try {
							    	Custom customObj= new Custom();
							    	JSONObject custom = customs.getJSONObject(j);
							    	customObj.setParameterName(custom.getString("parameterName"));
							    	customObj.setParameterValue(custom.getString("parameterValue"));
							    	
							    	prodotto.getCustom().add(customObj);
							    	} catch (Exception ec) {
							    		ec.getMessage();
									}
							    }
							    
								prodottiList.add(prodotto);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return prodottiList;
	 }
	 
	 /**
	  * metodo utile al recupero del contenuto
	  * @param url
	  * @param prodotto
	  * @param cont
	  * @param language
	  * @return contentuto
	  */
	 public static Contenuto getProdotto(String url, Prodotto prodotto, Contenuto cont, int language)
	 {
		 MyHttpClient richiesta = richiestaWS;
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		 
			try {
				 String value = richiesta.connetti(url, parametri);
				 // The cont argument is returned only if connetti throws before this point;
				 // otherwise this new Contenuto replaces it, so callers must use the return value.
				 cont= new Contenuto();
				 cont.create();
					try {
						JSONArray objArray = new JSONArray(value);
						
						// Only the first array element is read; an empty array throws
						// JSONException and the new empty content is returned.
						JSONObject obj= objArray.getJSONObject(0);
						
						if(obj!=null && obj.length()>0){
							    // The passed prodotto is updated in place, so the caller sees its
							    // new fields even though only the content is returned.
							    prodotto.setName(obj.getString("name"));
							    prodotto.setAbstracts(obj.getString("description"));
							    prodotto.setSku(obj.getString("sku"));
							    prodotto.setUrlImage(obj.getString("urlImage"));
							    prodotto.setAvailability(obj.getInt("availability"));
							    prodotto.setCategory(obj.getString("category"));
							    prodotto.setBuyUrl(obj.getString("buyUrl"));
							    JSONArray customs= obj.getJSONArray("custom");
							    
							    prodotto.setCustom(new ArrayList<Custom>());
							    for(int j=0;j<customs.length();j++){
							    	try {
							    	Custom customObj= new Custom();
							    	JSONObject custom = customs.getJSONObject(j);
							    	customObj.setParameterName(custom.getString("parameterName"));
							    	customObj.setParameterValue(custom.getString("parameterValue"));
							    	
							    	prodotto.getCustom().add(customObj);
							    	} catch (Exception ec) {
							    		ec.getMessage();
									}
							    } 
							 // Galleries are read in the order audio, image, video, maps; a
							 // missing array or key stops there and returns the content with the
							 // media added so far.
							 try {
									JSONArray audioGallery= obj.getJSONArray("audioGallery");
									for(int j=0;j<audioGallery.length();j++){
								    	JSONObject audio = audioGallery.getJSONObject(j);
								    	cont.addaudiotolist(audio.getString("imageDescription"),audio.getString("audioUrl"), 0);
								    }
								JSONArray imageGallery= obj.getJSONArray("imageGallery");
								for(int j=0;j<imageGallery.length();j++){
							    	JSONObject image = imageGallery.getJSONObject(j);
							    	cont.addimagetolist(image.getString("imageDescription"),image.getString("imageUrl"),0);
							    } 
								JSONArray videoGallery= obj.getJSONArray("videoGallery");
								for(int j=0;j<videoGallery.length();j++){
							    	JSONObject video = videoGallery.getJSONObject(j);
							    	cont.addvideotolist(video.getString("videoDescription"),video.getString("videoUrl"),0);
							    } 
								JSONArray mapsGallery= obj.getJSONArray("maps");
								for(int j=0;j<mapsGallery.length();j++){
							    	JSONObject mappa = mapsGallery.getJSONObject(j);
							    	cont.addmappatolist(mappa.getString("pickerName"), mappa.getDouble("lat"),mappa.getDouble("lng"), 0);
							    } 
							} catch (Exception e2) {
								 e2.printStackTrace();
								 return cont;
							 }
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cont;
	 }
	 /**
	  * metodo utile alla ricerca "semplice" (in base al testo inserito)
	  * @param url
	  * @param search
	  * @param language
	  * @return lista di prodotti che rispondono alla ricerca
	  */
	 public static ArrayList<Prodotto> getProductSearch(String url, String search, int language)
	 {
		 MyHttpClient richiesta = richiestaWS;
		 List<NameValuePair> parametri = new ArrayList<NameValuePair>();  
		 ArrayList<Prodotto> prodottiList = new ArrayList<Prodotto>();
		 
			try {
				// Only spaces are escaped, so "red shoes" becomes "red%20shoes"; other characters
				// in the URL pass through unchanged.
				String urlSearch = url.replace(" ", "%20");
				 String value = richiesta.connetti(urlSearch, parametri);
					try {
						JSONArray objArray = new JSONArray(value);
						if(objArray!=null && objArray.length()>0){
							for (int i=0;i<objArray.length();i++) {
							    JSONObject obj= objArray.getJSONObject(i);
							    Prodotto prodotto=new Prodotto();
							    prodotto.setName(obj.getString("name"));
							    prodotto.setAbstracts(obj.getString("description"));
							    prodotto.setSku(obj.getString("sku"));
							    prodotto.setUrlImage(obj.getString("urlImage"));
							    prodotto.setAvailability(obj.getInt("availability"));
							    prodotto.setCategory(obj.getString("category"));
							    
							    JSONArray customs= obj.getJSONArray("custom");
							    
							    prodotto.setCustom(new ArrayList<Custom>());
							    // There is no per-entry catch here, so one malformed custom entry
							    // throws JSONException and ends the list with the products already
							    // added.
							    for(int j=0;j<customs.length();j++){
							    	Custom customObj= new Custom();
							    	JSONObject custom = customs.getJSONObject(j);
							    	customObj.setParameterName(custom.getString("parameterName"));
							    	customObj.setParameterValue(custom.getString("parameterValue"));
							    	
							    	prodotto.getCustom().add(customObj);
							    }
							    
								prodottiList.add(prodotto);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return prodottiList;
	 }
	 
}
