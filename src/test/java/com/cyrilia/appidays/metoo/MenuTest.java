/*
 * Robolectric tests of the menu reached from a content page. They check which entries it shows,
 * where gallery, user area and scan lead, and how a scan result travels back through the content
 * page to open another node. They also check the gallery layout and the user area screen. Results
 * between activities are handed over by hand with receiveResult, because Robolectric does not
 * deliver them itself.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.activity.AreaUtentiActivity;
import com.cyrilia.appidays.metoo.activity.ContentViewActivity;
import com.cyrilia.appidays.metoo.activity.ImgGalleryActivity;
import com.cyrilia.appidays.metoo.activity.MenuActivity;
import com.cyrilia.appidays.metoo.activity.MyMainActivity;
import com.cyrilia.appidays.metoo.utility.ConfigParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Menu, gallery, user area. */
public class MenuTest extends Ambiente {

    @Test
    public void menuOpensGalleryUserAreaAndScanResultOpensNode() {
        avvia();
        ContentViewActivity pagina = apri(ContentViewActivity.class, contenuto("5"));
        // Node 5 has a menu button. Tapping it is expected to start the menu for a result, with
        // contentMenu telling it which menu to build.
        pagina.findViewById(R.id.button).performClick();
        IntentForResult aperto = shadowOf(pagina).getNextStartedActivityForResult();
        assertEquals("1", aperto.intent.getStringExtra("contentMenu"));
        MenuActivity menu = apri(MenuActivity.class, aperto.intent);
        // The gallery entry shows because node 5 has images; the check below expects two of them.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.galleria).getVisibility());

        menu.findViewById(R.id.galleria).performClick();
        assertEquals(ImgGalleryActivity.class.getName(), prossima().getComponent().getClassName());
        // The selected content in Globalsvars is expected to hold node 5's two images. The gallery
        // test below sets this global by hand before opening the gallery.
        assertEquals(2, Globalsvars.getContenutoselezionato().getListaImage().size());
        menu.findViewById(R.id.area_utenti).performClick();
        assertEquals(AreaUtentiActivity.class.getName(), prossima().getComponent().getClassName());

        menu.findViewById(R.id.scansione).performClick();
        IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Returns a scanned URL whose nodo parameter names node 21, and the menu is expected to
        // finish at once.
        shadowOf(menu).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://example.org/app?nodo=21"));
        assertTrue(menu.isFinishing());
        // Forwards the menu's result code and intent to the content page. The page then starts
        // MyMainActivity with idx set to the scanned node.
        shadowOf(pagina).receiveResult(aperto.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        Intent nodo = prossima();
        assertEquals(MyMainActivity.class.getName(), nodo.getComponent().getClassName());
        assertEquals("21", nodo.getStringExtra("idx"));
    }

    @Test
    public void nodeWithMenuFlagOpensMenuWithoutGalleryWhenNoImages() {
        avvia();
        ContentViewActivity pagina = apri(ContentViewActivity.class, contenuto("9"));
        // Node 9 opens its menu by itself when the page starts, with no button tap.
        Intent menu = shadowOf(pagina).getNextStartedActivityForResult().intent;
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(View.GONE, apri(MenuActivity.class, menu).findViewById(R.id.galleria).getVisibility());
    }

    @Test
    public void galleryShowsEachImageOneScreenWide() throws Exception {
        avvia();
        Globalsvars.setContenutoselezionato(new ConfigParser().ritornacontenuto("5"));
        ImgGalleryActivity galleria = apri(ImgGalleryActivity.class, new Intent(app, ImgGalleryActivity.class));
        // Goes from lyimageview to its first child, a scroller, and then to that child's first
        // child, the row of images. The test depends on this nesting.
        ViewGroup scorrimento = (ViewGroup) ((ViewGroup) galleria.findViewById(R.id.lyimageview)).getChildAt(0);
        ViewGroup immagini = (ViewGroup) scorrimento.getChildAt(0);
        assertEquals(2, immagini.getChildCount());
        ImageView prima = (ImageView) immagini.getChildAt(0);
        // Each image is as wide as the display, so the row scrolls one image per screen.
        assertEquals(galleria.getWindowManager().getDefaultDisplay().getWidth(), prima.getLayoutParams().width);
        // Images arrive asynchronously. The loop waits at most 100 × 50 ms = 5 s, idling the main
        // looper on each pass so that posted results get applied.
        for (int i = 0; i < 100 && prima.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(prima.getDrawable());
    }

    @Test
    public void userAreaShowsItsLayout() {
        ViewGroup area = (ViewGroup) apri(AreaUtentiActivity.class, new Intent(app, AreaUtentiActivity.class))
                .findViewById(android.R.id.content);
        // The title is the first child of the first view inside the content frame.
        assertEquals("Area utenti", ((TextView) ((ViewGroup) area.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
