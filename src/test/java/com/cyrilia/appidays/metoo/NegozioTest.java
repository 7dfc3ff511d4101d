/*
 * Robolectric tests of the shop shown by ContentViewActivity. Node 7 lists the categories, a
 * category's products come from the test server's ws/ service, and a product's detail shows a buy
 * link. Search goes to the server from the category list but filters locally inside a product
 * list. The helpers build intents with the webservice and categoriaID extras and read titles from
 * the list adapter's Nodo items. A last test feeds a hand-made category answer straight to
 * RichiesteServer.getCategorie.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.activity.ContentViewActivity;
import com.cyrilia.appidays.metoo.pojo.Categoria;
import com.cyrilia.appidays.metoo.pojo.Nodo;
import com.cyrilia.appidays.metoo.utility.network.RichiesteServer;
import com.cyrilia.customView.Simplelistviewadapter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Shop and search. */
public class NegozioTest extends Ambiente {

    /**
     * Categories, products and search results all appear in this one list.
     */
    private static ListView lista(ContentViewActivity pagina) {
        return pagina.findViewById(R.id.listamenu);
    }

    /**
     * Adapter items are Nodo objects at every level the list shows.
     */
    private static String titolo(ListView lista, int i) {
        return ((Nodo) lista.getAdapter().getItem(i)).getTitolo();
    }

    /**
     * Firing IME_ACTION_SEARCH on the field triggers the search, as the keyboard's search key
     * would.
     */
    private static void cerca(ContentViewActivity pagina, String testo) {
        EditText search = pagina.findViewById(R.id.search);
        search.setText(testo);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * A product list is opened as node 0 with a webservice base and a categoriaID. The value -1
     * marks a search rather than a category.
     */
    private Intent prodotti(String categoria) {
        return contenuto("0").putExtra("webservice", server.url("ws/")).putExtra("categoriaID", categoria);
    }

    private ContentViewActivity ricerca(String testo) {
        return apri(ContentViewActivity.class, prodotti("-1").putExtra("search", testo));
    }

    @Test
    public void shopGoesFromCategoriesToProductsToDetailAndBuyLink() {
        avvia();
        ContentViewActivity negozio = apri(ContentViewActivity.class, contenuto("7"));
        assertEquals(2, lista(negozio).getAdapter().getCount());
        assertEquals("Tisane", titolo(lista(negozio), 1));
        // Categories use an adapter other than Simplelistviewadapter.
        assertFalse(lista(negozio).getAdapter() instanceof Simplelistviewadapter);

        shadowOf(lista(negozio)).performItemClick(0);
        Intent categoria = prossima();
        assertEquals("1", categoria.getStringExtra("categoriaID"));
        // ShadowDialog keeps dialogs across screens, so the count is taken first. Exactly one more
        // dialog is then expected while the product list loads.
        int finestre = ShadowDialog.getShownDialogs().size();
        ContentViewActivity elenco = apri(ContentViewActivity.class, categoria);
        assertEquals(finestre + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(2, lista(elenco).getAdapter().getCount());
        assertEquals("Tè verde Sencha", titolo(lista(elenco), 0));

        shadowOf(lista(elenco)).performItemClick(0);
        // The product travels parcelled, as between two screens on a device.
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back runs the product extras through their
        // Parcelable code. Handing over the same Intent object would skip that code.
        prossima().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ContentViewActivity dettaglio = apri(ContentViewActivity.class, Intent.CREATOR.createFromParcel(parcel));
        assertEquals(View.VISIBLE, dettaglio.findViewById(R.id.prodotto).getVisibility());
        // The detail reuses the list screen's layout, with the product panel shown in place of the
        // list.
        assertEquals(View.GONE, lista(dettaglio).getVisibility());
        assertNotNull(((BitmapDrawable) ((ImageView) dettaglio.findViewById(R.id.imageProdotto)).getDrawable()).getBitmap());
        assertEquals("Tè verde giapponese, foglia intera.", ((TextView) dettaglio.findViewById(R.id.descrizione)).getText().toString().trim());
        assertEquals("12", ((TextView) dettaglio.findViewById(R.id.availability)).getText().toString());
        assertEquals("Tè", ((TextView) dettaglio.findViewById(R.id.category)).getText().toString());
        // Custom fields come one per line as an uppercase name, a colon and the value, each line
        // ending in a newline.
        assertEquals("ORIGINE: Giappone\nFORMATO: 100 g\n", ((TextView) dettaglio.findViewById(R.id.custom)).getText().toString());
        assertEquals(View.VISIBLE, dettaglio.findViewById(R.id.buyurl_ll).getVisibility());
        assertEquals(View.VISIBLE, dettaglio.findViewById(R.id.imageAcquisto).getVisibility());
        dettaglio.findViewById(R.id.imageAcquisto).performClick();
        Intent compra = prossima();
        assertEquals(Intent.ACTION_VIEW, compra.getAction());
        // The buy button opens the product's purchase URL from the server in a view intent.
        assertEquals(server.url("compra/TE01"), compra.getDataString());
    }

    @Test
    public void searchGoesToServerFromCategoriesAndFiltersLocallyInProducts() {
        avvia();
        // From the category list, search leaves the screen and starts a new product list with
        // categoriaID -1.
        cerca(apri(ContentViewActivity.class, contenuto("7")), "Sencha");
        Intent ricerca = prossima();
        assertEquals("-1", ricerca.getStringExtra("categoriaID"));
        ContentViewActivity risultati = apri(ContentViewActivity.class, ricerca);
        assertEquals(1, lista(risultati).getAdapter().getCount());
        assertEquals("Tè verde Sencha", titolo(lista(risultati), 0));

        ContentViewActivity elenco = apri(ContentViewActivity.class, prodotti("1"));
        // Inside a product list, search filters what is already loaded and ignores case: ASSAM
        // matches the lowercase title.
        cerca(elenco, "ASSAM");
        assertEquals(1, lista(elenco).getAdapter().getCount());
        assertEquals("tè nero assam", titolo(lista(elenco), 0));
        cerca(elenco, "rooibos");
        // With no match the list is emptied and the no_product label is shown.
        assertEquals(0, lista(elenco).getAdapter().getCount());
        TextView vuoto = elenco.findViewById(R.id.no_product);
        assertEquals(View.VISIBLE, vuoto.getVisibility());
        assertEquals("Nessun prodotto trovato", vuoto.getText().toString());
    }

    @Test
    public void serverSearchTriesLowercaseThenUppercaseAndShowsNoItems() {
        avvia();
        apri(ContentViewActivity.class, contenuto("7"));
        // Following the test name, the app tries the text in lowercase and then in uppercase. So
        // NERO finds the lowercase title and Detox finds the one spelled DETOX.
        assertEquals("tè nero assam", titolo(lista(ricerca("NERO")), 0));
        assertEquals("Tisana DETOX", titolo(lista(ricerca("Detox")), 0));
        TextView vuoto = ricerca("rooibos").findViewById(R.id.no_product);
        assertEquals(View.VISIBLE, vuoto.getVisibility());
        assertEquals("Nessun prodotto trovato", vuoto.getText().toString());
    }

    @Test
    public void categoriesBeforeABadOneAreKept() throws Exception {
        // A separate HTTP server on a free loopback port (port 0 lets the system pick one) always
        // returns the same category array.
        HttpServer rotto = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The second category has no type field. Parsing is expected to stop there, keeping the
        // first category and dropping the third even though it is well formed.
        byte[] risposta = ("[{\"name\":\"Tè\",\"categoryID\":\"1\",\"type\":1,\"urlImage\":\"\"},"
                + "{\"name\":\"Tisane\",\"categoryID\":\"2\",\"urlImage\":\"\"},"
                + "{\"name\":\"Caffè\",\"categoryID\":\"3\",\"type\":1,\"urlImage\":\"\"}]").getBytes("UTF-8");
        rotto.createContext("/", ex -> {
            ex.sendResponseHeaders(200, risposta.length);
            ex.getResponseBody().write(risposta);
            ex.close();
        });
        rotto.start();
        RichiesteServer.setLanguage(server.url("ws/"), 1);
        ArrayList<Categoria> categorie = RichiesteServer.getCategorie(
                "http://127.0.0.1:" + rotto.getAddress().getPort() + "/getCategoryById/", "0", 1);
        // Stopped with no delay once the categories have been read.
        rotto.stop(0);
        assertEquals(1, categorie.size());
        assertEquals("Tè", categorie.get(0).getName());
    }
}
