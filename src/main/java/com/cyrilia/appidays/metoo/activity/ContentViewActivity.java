/*
 * Shows one screen of a catalogue browser, and the "idx" extra picks what it shows: a config
 * content node rendered as HTML, a category list, a product list (by category or by search text),
 * or one product's detail. onCreate reads the extras, paints the backgrounds from the shared
 * interface's comma-separated RGB strings and calls setContenuto. setContenuto either renders the
 * node locally or starts a RichiestaDati task. That task fills the activity fields categorie,
 * prodotti, prodotti_trovati, cont and btmp off the UI thread, and onPostExecute picks the view to
 * show from which of those fields are set. Tapping a row starts a new instance of this same
 * activity with new extras, so navigation stacks activities instead of reloading this one.
 */
package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.cyrilia.appidays.metoo.Appidays;
import com.cyrilia.appidays.metoo.Globalsvars;
import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Categoria;
import com.cyrilia.appidays.metoo.pojo.Contenuto;
import com.cyrilia.appidays.metoo.pojo.Custom;
import com.cyrilia.appidays.metoo.pojo.Interfaccia;
import com.cyrilia.appidays.metoo.pojo.Nodo;
import com.cyrilia.appidays.metoo.pojo.Prodotto;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.cyrilia.appidays.metoo.utility.network.ConnectionDetector;
import com.cyrilia.appidays.metoo.utility.network.RichiesteServer;
import com.cyrilia.customView.Listviewadapter;
import com.cyrilia.customView.Simplelistviewadapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ContentViewActivity extends UtilActivity implements
		OnClickListener {
	public static final int IO_BUFFER_SIZE = 8192;
	/**
	 * Set to 1 after setContenuto opens the menu by itself, so that automatic opening happens at
	 * most once per activity instance, even when setContenuto runs again from onResume.
	 */
	private int menuOpen = 0;
	private ImageButton menuButton;

	private SharedPreferences pref;
	private Context context;
	private Contenuto cont;
	private LinearLayout lnc;
	static ConfigParser conf = new ConfigParser();
	private String idx;
	ArrayList<Nodo> arrnodi;
	Bitmap btmp;
	Nodo nod;
	public InputMethodManager imm;
	private Simplelistviewadapter adapter;
	private Listviewadapter adaptericon;
	private ConnectionDetector cd;
	private boolean isInternetPresent;
	private Interfaccia intf;
	private String[] rgb, rgbText;
	/**
	 * webservice is a base URL to which endpoint paths such as "search/" or "getProduct/" are
	 * appended; a categoriaID of "-1" together with a non-null searchValue selects search mode in
	 * doInBackground.
	 */
	private String nome, cognome, utente, webservice, categoriaID,
			searchValue;
	/**
	 * Which of categorie and prodotti is non-null decides which list onPostExecute builds, and
	 * search() uses the same test to choose between a new server search and a local filter.
	 */
	private ArrayList<Categoria> categorie;
	private ArrayList<Prodotto> prodotti;
	boolean primo = true;
	/**
	 * When true, onPostExecute skips Globalsvars.addIdx for one run and then resets the flag to
	 * false.
	 */
	boolean indietro = false;
	/**
	 * Guards the one-time language call in doInBackground; if setLanguage returns false, the call
	 * is tried again on the next config-node request.
	 */
	public boolean isLanguageset;
    /**
     * Search results; doInBackground resets this to an empty list before each idx "0" request, so
     * a non-null value means a list or search request has run.
     */
    public ArrayList<Prodotto> prodotti_trovati;
    public TextView no_product;

	private Prodotto selectedProduct;
	/**
	 * True when the category request returned at least one product; onPostExecute checks it so the
	 * "no items" label is not shown over a real product list.
	 */
	public boolean isElencoProdotti = false;
	

	@Override
	protected void onResume() {
		super.onResume();
		if (menuButton != null)
			menuButton.setVisibility(View.VISIBLE);

		// The flag is written back to 0 and committed before the reload, so one language change
		// triggers exactly one setContenuto from onResume.
		if (pref.getInt("id_lingua_changed", 0) == 1) {
			Editor edit = pref.edit();
			edit.putInt("id_lingua_changed", 0);
			edit.commit();
			setContenuto();
		}

		// While the product detail panel is visible, the list controls stay hidden, so a resumed
		// detail screen does not show the search box or list on top of the product.
		if (findViewById(R.id.prodotto).getVisibility() == View.VISIBLE) {
			findViewById(R.id.search).setVisibility(View.GONE);
			findViewById(R.id.webview).setVisibility(View.GONE);
			findViewById(R.id.listamenu).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("preferenze", Context.MODE_PRIVATE);
		setContentView(R.layout.contentview);
		context = this;
		lnc = (LinearLayout) findViewById(R.id.contentview);
		menuButton = (ImageButton) findViewById(R.id.button);
		menuButton.setOnClickListener(this);
		// permitAll lets network calls run on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The extras bundle must be present. "idx" chooses the mode: "-1" for product detail, "0"
		// for a product list or search, and any other value for a config node id.
		idx = this.getIntent().getExtras().getString("idx");
		this.webservice = this.getIntent().getExtras().getString("webservice");
		this.categoriaID = this.getIntent().getExtras()
				.getString("categoriaID");
		// May be null, in which case an idx "0" request lists products by categoriaID instead of
		// searching.
		this.searchValue = this.getIntent().getExtras().getString("search");
		this.selectedProduct = this.getIntent().getExtras()
				.getParcelable("product");
		intf = Globalsvars.getInterfaccia();
		// Colours are "r,g,b" strings, and alpha is forced to 255; for example "255,128,0" becomes
		// Color.argb(255, 255, 128, 0). A part that is not a number throws NumberFormatException
		// here and onCreate fails.
		rgb = intf.getBgcolor().split("[,]");
		lnc.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));

		ImageView img = (ImageView) findViewById(R.id.contentimglogo);
		img.setImageBitmap(Globalsvars.getLogo());
		final LinearLayout ln = (LinearLayout) findViewById(R.id.contentvwmainseparator);
		rgb = intf.getTabbarcolor().split("[,]");
		ln.setBackgroundColor(Color.argb(255, Integer.parseInt(rgb[0]),
				Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
		// Kept in a field because the product detail branch of onPostExecute uses it to colour
		// every text view and to tint the buy button.
		rgbText = intf.getTextcolor().split("[,]");

		final EditText search = (EditText) findViewById(R.id.search);
		search.setHint(Globalsvars.getLanguage().getEtichette()
				.getLbl_cerca_prodotto());
		search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Only the keyboard's search action runs search() and is consumed; any other action
		// returns false so the default handling still happens.
		search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(v);
					handled = true;
				}

				return handled;
			}
		});

		// Must run after menuButton, intf and the colour arrays are set, because setContenuto may
		// click the menu button and reads interface colours.
		setContenuto();
			
		if (pref.getString("autenticato", "0").equals("1")) {

		}
	}

	/*
	 * This method manages the search listview.
	 * 
	 * @param v : textview
	 */

	protected void search(TextView v) {
		// With categories loaded, searching opens a new instance in search mode (idx "0",
		// categoriaID "-1") so the server query runs there. This needs cont to hold at least one
		// cart entry for the base URL.
		if (categorie != null && categorie.size() > 0) {

			Intent intent = new Intent(getApplicationContext(),
					ContentViewActivity.class);
			intent.putExtra("idx", "0");
			intent.putExtra("webservice", cont.getListaCart().get(0)
					.getWebserver());
			intent.putExtra("categoriaID", "-1");
			intent.putExtra("search", v.getText().toString());
			startActivity(intent);

		} else if (prodotti != null && prodotti.size() > 0) {
			imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard so the filtered list is not covered after the search action.
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

			ArrayList<Nodo> nodi = new ArrayList<Nodo>();
			ArrayList<Prodotto> prodottiSearch = new ArrayList<Prodotto>();

			for (int i = 0; i < prodotti.size(); i++) {
				if (prodotti.get(i).getName().toLowerCase()
						.contains(v.getText().toString().toLowerCase())) {
					Nodo nodo = new Nodo();

					Prodotto p = prodotti.get(i);

					nodo.setIcona(p.getUrlImage());
					nodo.setIdx(String.valueOf(p.getProductNumber()));
					nodo.setTitolo(p.getName());
					nodo.setTipo("");
					nodi.add(nodo);
					prodottiSearch.add(prodotti.get(i));

				}
			}

			// With no match the empty list is shown with the "no items" label and prodotti keeps
			// its old content.
			if (prodottiSearch != null && prodottiSearch.size() == 0) {
				no_product = (TextView) findViewById(R.id.no_product);
				no_product.setText(Globalsvars.getLanguage().getEtichette()
						.getLbl_no_items_found());
				no_product.setVisibility(View.VISIBLE);
				no_product.setTextColor(Color.parseColor(intf
						.getContenttextcolor()));

			} else if (prodottiSearch != null && prodottiSearch.size() > 0) {
				no_product = (TextView) findViewById(R.id.no_product);
				no_product.setText(Globalsvars.getLanguage().getEtichette()
						.getLbl_no_items_found());
				no_product.setVisibility(View.GONE);
				prodotti = prodottiSearch;
			}

			final ListView lista = (ListView) findViewById(R.id.listamenu);
			// Keeps the same kind of adapter that onPostExecute chose, icon or plain.
			if (this.adaptericon != null) {

				adaptericon = new Listviewadapter((Activity) context, nodi);
				lista.setAdapter(adaptericon);
			} else {

				adapter = new Simplelistviewadapter((Activity) context, nodi,
						false);
				lista.setAdapter(adapter);
			}

			lista.invalidate();
			

		}

	}

	private void setContenuto() {

		try {

			cd = new ConnectionDetector(getApplicationContext());

			// When offline, a toast is shown and the activity finishes. Execution still reaches
			// the menu check below, and any exception in the whole method is caught and only
			// printed.
			isInternetPresent = cd.isConnectingToInternet();
			if (!isInternetPresent) {
				Toast.makeText(
						getApplicationContext(),
						Globalsvars.getLanguage().getEtichette()
								.getLbl_no_connect(), Toast.LENGTH_LONG).show();
				finish();
			} else {

				try {
					// Only real node ids are looked up in the config. If the lookup throws, cont
					// becomes an empty Contenuto and the flow continues.
					if (!idx.equals("-1") && !idx.equals("0")) {
						cont = conf.ritornacontenuto(idx);
					}
				} catch (Exception e) {
					cont = new Contenuto();
				}

				if (idx.equals("-1")) {
					new RichiestaDati().execute((String) null);
				} else if (idx.equals("0")) {
					new RichiestaDati().execute((String) null);
				}
				// Only a config node with an empty cart list is rendered locally as HTML; a null
				// node or a node with cart entries goes through RichiestaDati, once.
				else if (cont == null || cont.getListaCart().size() != 0) {
					new RichiestaDati().execute((String) null);
				} else {
					WebView web = (WebView) findViewById(R.id.webview);
					web.setBackgroundColor(Color.TRANSPARENT);
					web.setVisibility(View.VISIBLE);

					// Fallback text used when the node text is null, empty or the literal string
					// "null".
					String value_contenuto_testo = "Contenuto non disponibile";
					if (cont.getTesto() != null && !cont.getTesto().equals("")
							&& !cont.getTesto().equals("null"))
						value_contenuto_testo = cont.getTesto();

					// Wraps the node text in a minimal HTML page whose body colour comes from
					// getContenttextcolor; the two %s slots take the colour and then the text.
					web.loadDataWithBaseURL("", String.format("<html>"
							+ "<head>"
							+ "<style type='text/css'>"
							+ "body { color:%s;} span{clear:both;} align{center}"
							+ "</style>" + "</head><body>%s</body></html>",
							intf.getContenttextcolor(), value_contenuto_testo),
							"text/html", "UTF-8", "");

					// Every link returns true, so the WebView itself never navigates. mailto links
					// open a send-to intent, and any other URL goes to an external ACTION_VIEW
					// handler; failures are only printed.
					web.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							if (url.startsWith("mailto:")) {
								try {
									Intent intent = new Intent(Intent.ACTION_SENDTO,
											Uri.parse(url));
									view.getContext().startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return true;
							}

							try {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri
										.parse(url));
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}

						public void onPageFinished(WebView view, String url) {
							view.setVisibility(View.VISIBLE);

						}
					});

				}

			}

			// A node flagged menuActive == 1 opens the menu automatically through onClick;
			// menuOpen stops this from repeating when setContenuto runs again.
			if (cont.getMenuActive() == 1 && this.menuOpen == 0) {
				menuButton.performClick();
				menuOpen = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onStart() {
		super.onStart();
		// Sends one app-view hit to the analytics tracker each time the screen starts.
		Appidays.getGaTracker().send(MapBuilder.createAppView().build());
	}

	/*
	 * This class makes the requests to the web service without the UI Thread
	 * hanging.
	 */
	protected class RichiestaDati extends AsyncTask<String, Void, Void> {
		/**
		 * Passed to Globalsvars.addIdx in onPostExecute; the task itself is started with a single
		 * null argument, and doInBackground does not read its params.
		 */
		String parametro;
		private SharedPreferences ref;
		private RelativeLayout splashIn;
		private Simplelistviewadapter adapter;
		private ListView ls;
		private Dialog attendere;
		/**
		 * Becomes true as soon as any row has an image URL longer than three characters; the whole
		 * list then uses the icon adapter. Each task starts with false.
		 */
		private boolean icone;
		private LinearLayout lnb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.d("STATO: ", "dentro il pre-execute");

			// A non-cancelable modal "loading" dialog; its label is set only when the language
			// labels are already loaded, otherwise the layout's own text stays.
			attendere = new Dialog(context, android.R.style.Theme_Dialog);
			attendere.requestWindowFeature(Window.FEATURE_NO_TITLE);
			attendere.setContentView(R.layout.attendere);

			if (Globalsvars.getLanguage() != null
					&& Globalsvars.getLanguage().getEtichette() != null) {
				TextView text = (TextView) attendere
						.findViewById(R.id.titolo_marker);
				text.setText(Globalsvars.getLanguage().getEtichette()
						.getLbl_loading());
			}

			attendere.setCancelable(false);
			attendere.show();

		
			
			// Shows the search box and list and hides the WebView before the data arrives, so a
			// list-style layout is in place while loading.
			findViewById(R.id.search).setVisibility(View.VISIBLE);
			ls = (ListView) findViewById(R.id.listamenu);
			ls.setVisibility(View.VISIBLE);
			ls.setTextFilterEnabled(true);

			findViewById(R.id.webview).setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Void v) {
			Log.d("STATO: ", "dentro il post-execute");
			
			ArrayList<Nodo> pseudonodi = new ArrayList<Nodo>();

			

			if (attendere != null) {
				attendere.dismiss();
			}
			
			// "No items" is shown only after an idx "0" request where both result lists are empty
			// and the category request did not report a product list.
			if (prodotti_trovati != null && prodotti_trovati.size() == 0
					&& prodotti.size() == 0 && !isElencoProdotti) {
				
				isElencoProdotti = false;
				
				no_product = (TextView) findViewById(R.id.no_product);
				no_product.setText(Globalsvars.getLanguage().getEtichette()
						.getLbl_no_items_found());
				no_product.setVisibility(View.VISIBLE);
				no_product
						.setTextColor(Color.parseColor(intf.getContenttextcolor()));

			} else if (prodotti_trovati != null && prodotti_trovati.size() > 0) {
				// Search hits replace prodotti so the product-list branch below renders them and
				// their row taps.
				prodotti = prodotti_trovati;
			}

			// Se la home e' categorie fillo il listview con i nodi.
			// Se la home e' altro, faccio il resto
			if (categorie != null && prodotti == null) {
				if (categorie != null && categorie.size() > 0) {
					for (int i = 0; i < categorie.size(); i++) {
						Nodo nodo = new Nodo();

						Categoria p = categorie.get(i);

						nodo.setIcona(p.getUrlImage());
						nodo.setIdx(String.valueOf(p.getCategoryID()));
						nodo.setTitolo(p.getName());
						nodo.setTipo(String.valueOf(p.getType()));
						String ico = p.getUrlImage();
						// Any category with an image URL longer than three characters switches the
						// whole list to icon rows.
						if (ico != null && ico.length() > 3)
							if (icone == false)
								icone = true;
						pseudonodi.add(nodo);

					}
				}
			
				findViewById(R.id.search).setVisibility(View.VISIBLE);
				ls = (ListView) findViewById(R.id.listamenu);
				ls.setVisibility(View.VISIBLE);
				ls.setTextFilterEnabled(true);

				findViewById(R.id.webview).setVisibility(View.GONE);
				
				if (icone) {
					adaptericon = new Listviewadapter((Activity) context,
							pseudonodi);
					ls.setAdapter(adaptericon);
				} else {
					adapter = new Simplelistviewadapter((Activity) context,
							pseudonodi, false);
					ls.setAdapter(adapter);
				}
			

				// Row positions index categorie directly, which holds because pseudonodi was built
				// from it in the same order, one node per category.
				ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						cd = new ConnectionDetector(getApplicationContext());

						isInternetPresent = cd.isConnectingToInternet();
						if (!isInternetPresent) {
							Toast.makeText(
									getApplicationContext(),
									Globalsvars.getLanguage().getEtichette()
											.getLbl_no_connect(),
									Toast.LENGTH_LONG).show();
							finish();
						} else {

							Categoria categoriaSelected = categorie.get(position);
							// The analytics label uses "nome cognome" only when both preferences
							// are non-empty, and otherwise keeps the anonymous default.
							nome = pref.getString("nome", "");
							cognome = pref.getString("cognome", "");
							utente = "Anonimo";
							if (!nome.equals("") && !cognome.equals("")) {
								utente = nome + " " + cognome;
							}

							// The custom dimension "&cd" is cleared, set to a message naming the
							// user and the upper-cased category, and then sent with an app-view
							// hit.
							Appidays.getGaTracker().set("&cd", null);
							Appidays.getGaTracker()
									.set("&cd",
											"L'utente "
													+ utente
													+ " è entrato in "
													+ categoriaSelected
															.getName()
															.toUpperCase());
							Appidays.getGaTracker().send(
									MapBuilder.createAppView().build());

							Intent intent = new Intent(
									getApplicationContext(),
									ContentViewActivity.class);
							// Opens a product list for the tapped category (idx "0"), reusing the
							// first cart entry's web server as the base URL.
							intent.putExtra("idx", "0");
							intent.putExtra("webservice", cont.getListaCart()
									.get(0).getWebserver());
							intent.putExtra("categoriaID",
									categoriaSelected.getCategoryID());
							startActivity(intent);
						}

					}
				});

			}

			else if (prodotti != null) {

				if (prodotti != null && prodotti.size() > 0) {
					for (int i = 0; i < prodotti.size(); i++) {
						Nodo nodo = new Nodo();

						Prodotto p = prodotti.get(i);

						nodo.setIcona(p.getUrlImage());
						// Product rows are keyed by SKU with type "8", while the local search in
						// search() keys rows by product number with an empty type.
						nodo.setIdx(String.valueOf(p.getSku()));
						nodo.setTitolo(p.getName());
						nodo.setTipo("8");
						String ico = p.getUrlImage();
						if (ico != null && ico.length() > 3)
							if (icone == false)
								icone = true;
						pseudonodi.add(nodo);

					}
				}

				findViewById(R.id.search).setVisibility(View.VISIBLE);
				ls = (ListView) findViewById(R.id.listamenu);
				ls.setVisibility(View.VISIBLE);

				findViewById(R.id.webview).setVisibility(View.GONE);
				if (icone) {
					adaptericon = new Listviewadapter((Activity) context,
							pseudonodi);
					ls.setAdapter(adaptericon);
				} else {
					adapter = new Simplelistviewadapter((Activity) context,
							pseudonodi, false);
					ls.setAdapter(adapter);
				}

				ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						cd = new ConnectionDetector(getApplicationContext());

						isInternetPresent = cd.isConnectingToInternet();
						if (!isInternetPresent) {
							Toast.makeText(
									getApplicationContext(),
									Globalsvars.getLanguage().getEtichette()
											.getLbl_no_connect(),
									Toast.LENGTH_LONG).show();
							finish();
						} else {

							// Reads the prodotti field at click time, so after a local search it
							// resolves to the filtered list.
							Prodotto productSelected = prodotti.get(position);
							nome = pref.getString("nome", "");
							cognome = pref.getString("cognome", "");
							utente = "Anonimo";
							if (!nome.equals("") && !cognome.equals("")) {
								utente = nome + " " + cognome;
							}

							Appidays.getGaTracker().set("&cd", null);
							Appidays.getGaTracker()
									.set("&cd",
											"L'utente "
													+ utente
													+ " è entrato in "
													+ productSelected
															.getName()
															.toUpperCase());
							Appidays.getGaTracker().send(
									MapBuilder.createAppView().build());

							Intent intent = new Intent(
									getApplicationContext(),
									ContentViewActivity.class);

							// Opens the detail view (idx "-1") with the product parcel, and passes
							// webservice on because the detail request appends "getProduct/" to
							// it.
							intent.putExtra("idx", "-1");
							intent.putExtra("product", productSelected);
							intent.putExtra("keyboard","1");
							intent.putExtra("webservice", webservice);

							startActivity(intent);
						}

					}
				});

			} else if (idx.equals("-1")) {

				findViewById(R.id.prodotto).setVisibility(View.VISIBLE);
				findViewById(R.id.webview).setVisibility(View.GONE);
				findViewById(R.id.search).setVisibility(View.GONE);
				findViewById(R.id.scroll).setVisibility(View.VISIBLE);
				findViewById(R.id.listamenu).setVisibility(View.GONE);

				// Immagine dettaglio
				ImageView image = (ImageView) findViewById(R.id.imageProdotto);
				// Loaded in doInBackground. A null bitmap from a failed download leaves the image
				// empty.
				image.setImageBitmap(btmp);

				// Descrizione
				TextView descrizione = (TextView) findViewById(R.id.descrizione);
				// Html.fromHtml(...).toString() strips the markup, so the abstract is shown as
				// plain text.
				descrizione.setText(Html.fromHtml(
						selectedProduct.getAbstracts()).toString());
				descrizione.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// Weight Label
				TextView weightLabel = (TextView) findViewById(R.id.weightLabel);
				weightLabel.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// Weight
				TextView weight = (TextView) findViewById(R.id.weight);
				weight.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));
				weight.setText(String.valueOf(selectedProduct.getWeight()));

				// Availability
				TextView availability = (TextView) findViewById(R.id.availability);
				availability.setText(String.valueOf(selectedProduct
						.getAvailability()));
				availability.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// AvailabilityLabel
				TextView availabilityLabel = (TextView) findViewById(R.id.availabilityLabel);
				availabilityLabel.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// CategoryLabel
				TextView categoryLabel = (TextView) findViewById(R.id.categoryLabel);
				categoryLabel.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// Category
				TextView category = (TextView) findViewById(R.id.category);
				category.setText(selectedProduct.getCategory());
				category.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				// Custom Label and Values
				String valuesCustom = "";

				// Builds one line per custom parameter as an upper-cased name, ": " and the value;
				// for example colour/red gives "COLOUR: red\n". With no parameters the text view
				// is empty.
				for (int i = 0; i < selectedProduct.getCustom().size(); i++) {
					Custom custom = selectedProduct.getCustom().get(i);
					valuesCustom = valuesCustom
							+ custom.getParameterName().toUpperCase() + ": "
							+ custom.getParameterValue() + "\n";

				}

				TextView custom = (TextView) findViewById(R.id.custom);
				custom.setText(valuesCustom);
				custom.setTextColor(Color.argb(255,
						Integer.parseInt(rgbText[0]),
						Integer.parseInt(rgbText[1]),
						Integer.parseInt(rgbText[2])));

				ImageView buttonBuy = (ImageView) findViewById(R.id.imageAcquisto);
				// mutate() gives this ImageView its own drawable state, so the MULTIPLY tint in
				// the text colour does not change other users of the same drawable.
				buttonBuy
						.getDrawable()
						.mutate()
						.setColorFilter(
								Color.argb(255, Integer.parseInt(rgbText[0]),
										Integer.parseInt(rgbText[1]),
										Integer.parseInt(rgbText[2])),
								PorterDuff.Mode.MULTIPLY);

				// The buy button and its container are made visible only for a non-empty buy URL;
				// tapping opens that URL with ACTION_VIEW.
				if (selectedProduct.getBuyUrl() != null
						&& !selectedProduct.getBuyUrl().equals(""))
					buttonBuy.setVisibility(View.VISIBLE);

				buttonBuy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(selectedProduct.getBuyUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
				if (selectedProduct.getBuyUrl() != null
						&& !selectedProduct.getBuyUrl().equals(""))
					findViewById(R.id.buyurl_ll).setVisibility(View.VISIBLE);

			}

			// Se torna indietro non faccio l'aggiunta all'array
			if (indietro == false) {
				try {

					Globalsvars.addIdx(parametro);
					Log.d("Aggiunto: ", parametro);

				} catch (Exception e) {
					e.getMessage();
				}

			} else
				indietro = false;

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// Detail mode fetches the product for the current language into cont. It also
				// downloads the image here, so onPostExecute only has to set the bitmap.
				if (idx.equals("0") || idx.equals("-1")) {
					if (idx.equals("-1")) {
						cont = RichiesteServer.getProdotto(webservice
								+ "getProduct/" + selectedProduct.getSku(),selectedProduct,cont,pref.getInt("id_lingua", 1));
						btmp = loadBitmap(selectedProduct.getUrlImage());
					} else {
						// List mode clears cont and resets both product lists, so results from an
						// earlier run never carry over.
						cont = null;
						prodotti = new ArrayList<Prodotto>();
						prodotti_trovati = new ArrayList<Prodotto>();
						// Search tries the text lower-cased, then upper-cased, then as typed, and
						// stops at the first non-empty result. For "Tea" the requests use "tea",
						// "TEA" and then "Tea".
						if (searchValue != null
								&& categoriaID.equals("-1")) {

							prodotti_trovati = RichiesteServer
									.getProductSearch(webservice
											+ "search/"
											+ searchValue
													.toLowerCase(),searchValue,pref.getInt("id_lingua", 1));
							if (prodotti_trovati == null || prodotti_trovati.size() == 0)
								prodotti_trovati = RichiesteServer
										.getProductSearch(webservice
												+ "search/"
												+ searchValue
														.toUpperCase(),searchValue,pref.getInt("id_lingua", 1));

							if (prodotti_trovati == null || prodotti_trovati.size() == 0)
								prodotti_trovati = RichiesteServer
										.getProductSearch(webservice
												+ "search/"
												+ searchValue,searchValue,pref.getInt("id_lingua", 1));

						} else {

                            if (prodotti == null || prodotti.size() == 0)
                                prodotti = RichiesteServer
                                        .getProductByCategory(webservice
                                                + "getproductbycategory/"
                                                + categoriaID,categoriaID,pref.getInt("id_lingua", 1));

                            // Records whether the category request returned products, which
                            // onPostExecute uses to decide on the "no items" label.
                            if (prodotti != null && prodotti.size() > 0)
                            {
                                isElencoProdotti = true;
                            }
                            else
                            {
                                isElencoProdotti = false;
                            }

                            if (attendere != null) {

                                attendere.dismiss();
                            }
						}

					}
				} else {

					// Config-node mode sets the language and loads the root category "0" only when
					// categories are not yet loaded and the language was not already set
					// successfully.
					if (categorie == null && !isLanguageset) {
						
						isLanguageset = RichiesteServer.setLanguage(cont
								.getListaCart().get(0).getWebserver(),pref.getInt("id_lingua", 1));
						
						categorie = RichiesteServer
								.getCategorie(cont.getListaCart()
										.get(0).getWebserver()
										+ "getCategoryById/", "0",pref.getInt("id_lingua", 1));
					}

				}
			} catch (Exception ec) {
				ec.getMessage();
			}

			return null;
		}

	}

	/**
	 * Opens an HTTP connection to src and decodes the response stream. Any IOException, including
	 * a malformed URL, returns null instead of throwing, and the detail view then shows no image.
	 */
	public static Bitmap loadBitmap(String src) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the menu started from onClick. The scan result is cut after "nodo=":
		// "x?nodo=42" gives "42". If the marker is missing, indexOf gives -1 and the substring
		// starts at index 4.
		if (requestCode == 0) {
			try {
				String retfromScan = data.getExtras().getString("RESULT");

				int i = retfromScan.indexOf("nodo=") + 5;
				String idx = retfromScan.substring(i);

				// Hands the scanned node to MyMainActivity and closes this screen; any exception,
				// such as a null data intent, is ignored.
				Intent intent1 = new Intent(this, MyMainActivity.class);
				intent1.putExtra("idx", idx);
				intent1.putExtra("inizio", "no");
				intent1.putExtra("isBarcode", "si");
				startActivity(intent1);
				finish();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:

			// Hides the button while the menu is open; onResume makes it visible again.
			menuButton.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(getApplicationContext(),
					MenuActivity.class);
			intent.putExtra("home", "0");

			// Reloads the config node for idx. contentMenu is "1" when the node has at least one
			// audio, image, map or video entry, and is empty otherwise, including when cont is
			// null.
			cont = conf.ritornacontenuto(idx);
			if (cont != null && cont.getListaAudio() != null
					&& cont.getListaAudio().size() != 0
					|| cont != null && cont.getListaImage() != null
					&& cont.getListaImage().size() != 0
					|| cont != null && cont.getListamappe() != null
					&& cont.getListamappe().size() != 0
					|| cont != null && cont.getListaVideo() != null
					&& cont.getListaVideo().size() != 0)
				intent.putExtra("contentMenu", "1");
			else
				intent.putExtra("contentMenu", "");

			intent.putExtra("contenuto", cont);
			// Started with request code 0 so that onActivityResult handles the menu's result.
			startActivityForResult(intent, 0);

			break;

		default:
			// Any other clicked view opens a fixed address in an external viewer.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse("www.google.it"));
			startActivity(i);

		}
	}
}
