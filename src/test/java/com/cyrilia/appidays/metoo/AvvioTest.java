/*
 * Runs the start of the app against StubServer data. It covers DemoActivity reading the names
 * answer, SplashScreen filling Globalsvars and registering for push, and MyMainActivity listing
 * the tree, reading server data and opening deeper levels.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.activity.ContentViewActivity;
import com.cyrilia.appidays.metoo.activity.DemoActivity;
import com.cyrilia.appidays.metoo.activity.MyMainActivity;
import com.cyrilia.appidays.metoo.activity.SplashScreen;
import com.cyrilia.appidays.metoo.pojo.Nodo;
import com.cyrilia.customView.Simplelistviewadapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Launch, set-up and home. */
public class AvvioTest extends Ambiente {

    @Test
    public void launchStoresServerAndOpensSplashWithPushOrigin() {
        Intent push = new Intent(app, DemoActivity.class).putExtra("inizio", "push").putExtra("time_notifica", 77L);
        DemoActivity demo = apri(DemoActivity.class, push);
        // The base URL comes from the configuration's server element, which points back at the
        // test server.
        assertEquals(server.url("server/"), Globalsvars.getSERVER_URL_BASE());
        Intent splash = prossima();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // The push extras are forwarded unchanged from DemoActivity to the splash.
        assertEquals("push", splash.getStringExtra("inizio"));
        assertEquals(77L, splash.getLongExtra("time_notifica", 0));
        assertTrue(demo.isFinishing());
    }

    @Test
    public void launchWithoutConnectionShowsToastAndStillOpensSplash() {
        // Port 1 on the loopback address refuses the connection, so the names request fails.
        pref.edit().putString("url_names", "http://127.0.0.1:1/names.php?id_istanza=10215").commit();
        Robolectric.buildActivity(DemoActivity.class).setup();
        assertEquals("Impossibile collegarsi ad internet.\nVerificare impostazioni di rete", ShadowToast.getTextOfLatestToast());
        // A failed request still leads to the splash.
        assertEquals(SplashScreen.class.getName(), prossima().getComponent().getClassName());
    }

    @Test
    public void setUpFillsGlobalsAsksPushRegistrationAndOpensHome() {
        // Globalsvars is given leftover values first, so the checks below show what the splash
        // sets over them.
        Globalsvars.setLogo(null);
        Globalsvars.start();
        Globalsvars.addIdx("5");
        Robolectric.buildActivity(DemoActivity.class).setup();
        SplashScreen splash = apri(SplashScreen.class, prossima());
        assertEquals("198,40,40", Globalsvars.getInterfaccia().getTabbarcolor());
        assertEquals("Caricamento in corso", Globalsvars.getLanguage().getEtichette().getLbl_loading());
        // 64 is the width of the logo image the test server serves.
        assertEquals(64, Globalsvars.getLogo().getWidth());
        // The history starts empty: one entry is still below the root.
        Globalsvars.addIdx("7");
        assertEquals("112", Globalsvars.getLastIdx());
        // GCMRegistrar.register shows up as a started service with a registration_id extra.
        Intent gcm = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), gcm.getComponent().getClassName());
        assertNotNull(gcm.getStringExtra("registration_id"));
        assertEquals(MyMainActivity.class.getName(), prossima().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeListsChildrenOpensThemReadsPointsAndUnreadCount() {
        // Puts login data in preferences for the server requests; the password holds a non-ASCII
        // letter.
        pref.edit().putString("email", "mario@example.org").putString("password", "tè-verde-42").commit();
        MyMainActivity home = apri(MyMainActivity.class, avvia());
        ListView lista = home.findViewById(R.id.listanodi);
        // In the test data the root 112 has four children, listed in XML order.
        assertEquals(4, lista.getAdapter().getCount());
        assertEquals("Informazioni", ((Nodo) lista.getAdapter().getItem(3)).getTitolo());
        // At least one child has an icon, so the icon adapter is used.
        assertFalse(lista.getAdapter() instanceof Simplelistviewadapter);
        // Both requests have already finished, since AsyncTasks run at once.
        assertEquals("120", ((TextView) home.findViewById(R.id.punti)).getText().toString());
        assertEquals("2", pref.getString("notifiche_number", null));

        shadowOf(lista).performItemClick(3);
        MyMainActivity info = apri(MyMainActivity.class, prossima());
        lista = info.findViewById(R.id.listanodi);
        // None of this level's children has an icon.
        assertTrue(lista.getAdapter() instanceof Simplelistviewadapter);
        // The second child has no children, so its level forwards to the content of idx 22 and
        // closes.
        shadowOf(lista).performItemClick(1);
        MyMainActivity foglia = apri(MyMainActivity.class, prossima());
        Intent pagina = prossima();
        assertEquals(ContentViewActivity.class.getName(), pagina.getComponent().getClassName());
        assertEquals("22", pagina.getStringExtra("idx"));
        assertTrue(foglia.isFinishing());
    }
}
