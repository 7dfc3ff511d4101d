/*
 * Robolectric tests of ContentViewActivity showing a text node. They cover the HTML it loads into
 * its WebView and the colours around it, how tapped links leave the app, what happens with no
 * network, and the reload after a language change. Each test first calls the inherited avvia, then
 * opens the screen with an intent built by contenuto. Activities the screen starts are read back
 * one at a time through prossima.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.cyrilia.appidays.metoo.activity.ContentViewActivity;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.cyrilia.appidays.metoo.utility.network.MyHttpClient;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Content page, offline, language change. */
public class ContenutoTest extends Ambiente {

    /**
     * Returns the last string handed to loadDataWithBaseURL, so the assertions see the page as the
     * activity built it rather than as it would render.
     */
    private static String html(ContentViewActivity pagina) {
        return shadowOf((WebView) pagina.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void textNodeRendersHtmlInInterfaceColoursAndHandsLinksOn() {
        avvia();
        ContentViewActivity pagina = apri(ContentViewActivity.class, contenuto("5"));
        WebView web = pagina.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(html(pagina).contains("color:#212121"));
        assertTrue(html(pagina).contains("<p>Una piccola bottega"));
        assertEquals(Color.rgb(250, 248, 240), ((ColorDrawable) pagina.findViewById(R.id.contentview).getBackground()).getColor());
        // Calling the client's shouldOverrideUrlLoading directly stands in for a tap. The
        // non-ASCII character checks that the URL reaches the ACTION_VIEW intent unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/tè");
        Intent link = prossima();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.org/tè", link.getDataString());
    }

    @Test
    public void mailLinkOpensOnlyTheMailAppAndALinkNoAppTakesIsIgnored() {
        avvia();
        ContentViewActivity pagina = apri(ContentViewActivity.class, contenuto("21"));
        WebView web = pagina.findViewById(R.id.webview);
        assertTrue(html(pagina).contains("Scrivici"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@example.org");
        assertEquals(Intent.ACTION_SENDTO, prossima().getAction());
        // The mail link must start exactly one activity, the SENDTO one, and nothing more.
        assertNull(prossima());
        // With checkActivities on, Robolectric throws from startActivity when no app resolves the
        // intent. The next call therefore shows that an unhandled scheme is swallowed and still
        // reported as handled.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nessunaapp:tè"));
    }

    @Test
    public void emptyTextShowsNotAvailable() {
        avvia();
        // Node 22 is expected to carry empty text, so the page shows a fixed body instead of the
        // node's HTML.
        assertTrue(html(apri(ContentViewActivity.class, contenuto("22"))).contains("<body>Contenuto non disponibile</body>"));
    }

    @Test
    public void offlineShowsLabelAndCloses() {
        avvia();
        // A null active network is how the shadow ConnectivityManager reports that there is no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContentViewActivity pagina = apri(ContentViewActivity.class, contenuto("5"));
        assertEquals("Connessione assente", ShadowToast.getTextOfLatestToast());
        assertTrue(pagina.isFinishing());
    }

    @Test
    public void languageChangeReloadsOnResume() throws Exception {
        avvia();
        // Built through a controller instead of apri, so the same activity can be paused and
        // resumed later.
        ActivityController<ContentViewActivity> controllo = Robolectric.buildActivity(ContentViewActivity.class, contenuto("5")).setup();
        // Fetches the configuration the test server serves and swaps one Italian sentence for
        // English. getUrl is expected to leave the parser holding the new text.
        String configurazione = new MyHttpClient(Appidays.getHttpClient())
                .connetti(server.url("names.php?id_istanza=10215"), new ArrayList<>());
        new ConfigParser().getUrl(configurazione.replace("Una piccola bottega", "A small shop"));
        // The flag that resuming is expected to check; the last assertion shows it is reset to 0
        // after the reload.
        pref.edit().putInt("id_lingua_changed", 1).commit();
        controllo.pause().resume();
        assertTrue(html(controllo.get()).contains("A small shop"));
        assertEquals(0, pref.getInt("id_lingua_changed", 1));
    }
}
