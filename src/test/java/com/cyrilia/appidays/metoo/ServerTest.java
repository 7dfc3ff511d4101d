/*
 * Tests of the app's HTTP layer against the test server. RichiesteServer's login writes
 * autenticato into the preferences. MyHttpClient fetches a bitmap and text and reports a failed
 * request as no_connection. Appidays' SessionKeeper stores a session cookie from responses and
 * SessionAdder puts it on later requests.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.cyrilia.appidays.metoo.utility.network.MyHttpClient;
import com.cyrilia.appidays.metoo.utility.network.RichiesteServer;

import java.util.ArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

/** Login against the server, images by URL, the session cookie. */
public class ServerTest extends Ambiente {

    /**
     * Removes autenticato before each try so a value from an earlier login cannot satisfy the
     * check. Idling the main looper lets the request's posted result land before it is read.
     */
    private String login(String password) {
        pref.edit().putString("email", "anna@example.org").putString("password", password).remove("autenticato").commit();
        new RichiesteServer(pref, 1).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return pref.getString("autenticato", null);
    }

    @Test
    public void loginIsAcceptedWithTheRightPasswordOnly() {
        avvia();
        // 1 means accepted and 0 refused. A password that differs only in case is refused.
        assertEquals("1", login("camomilla"));
        assertEquals("0", login("Camomilla"));
    }

    @Test
    public void getBarcodeReturnsTheImageAtTheUrl() throws Exception {
        Bitmap immagine = new MyHttpClient(Appidays.getHttpClient()).getBarcode(server.url("img/2e7d32.png"), new ArrayList<>());
        assertEquals(64, immagine.getWidth());
        // Expects a fully opaque pixel in the colour that the image's file name spells.
        assertEquals(0xFF2E7D32, immagine.getPixel(10, 10));
    }

    @Test
    public void aFailedRequestGivesNoConnectionNotTheEarlierAnswer() throws Exception {
        MyHttpClient richiesta = new MyHttpClient(Appidays.getHttpClient());
        assertTrue(richiesta.connetti(server.url("names.php?id_istanza=10215"), new ArrayList<>()).contains("<configurazione>"));
        // Nothing is expected to listen on loopback port 1. The same client must answer
        // no_connection there rather than return the configuration it fetched before.
        assertEquals("no_connection", richiesta.connetti("http://127.0.0.1:1/", new ArrayList<>()));
    }

    @Test
    public void sessionCookieIsKeptOnlyFromASingleSetCookie() throws Exception {
        BasicHttpResponse uno = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        uno.addHeader("Set-Cookie", "SESSIONID=uno; Path=/");
        // A lone Set-Cookie is kept without its attributes: only the name=value part reaches the
        // Cookie header.
        new Appidays.SessionKeeper().process(uno, null);
        BasicHttpResponse due = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        due.addHeader("Set-Cookie", "SESSIONID=due");
        due.addHeader("Set-Cookie", "ALTRO=tre");
        // Two Set-Cookie headers, and then a response with none, leave the stored cookie as it
        // was.
        new Appidays.SessionKeeper().process(due, null);
        new Appidays.SessionKeeper().process(new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), null);
        HttpGet richiesta = new HttpGet("http://127.0.0.1/");
        new Appidays.SessionAdder().process(richiesta, null);
        assertEquals("SESSIONID=uno", richiesta.getFirstHeader("Cookie").getValue());
    }
}
