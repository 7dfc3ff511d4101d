/*
 * Checks of rules shared by several screens. A Prenotazione must come back whole from a Parcel,
 * and the node history in Globalsvars steps back one node at a time but never below the first. The
 * trackingPreference setting drives Google Analytics opt-out. ConfigParser returns null for an
 * unknown node and an empty list for a known node with no children.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.cyrilia.appidays.metoo.pojo.Prenotazione;
import com.cyrilia.appidays.metoo.pojo.StepFormato;
import com.cyrilia.appidays.metoo.utility.ConfigParser;
import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Booking parcel, history, tracking opt-out, missing nodes. */
public class RegoleTest extends Ambiente {

    @Test
    public void prenotazioneSurvivesAParcel() {
        Prenotazione p = new Prenotazione();
        p.setTitolo("Degustazione");
        p.setId("8");
        p.setDescrizioneBottone("Prenota");
        p.setNodi(new ArrayList<>(Arrays.asList(new StepFormato(), new StepFormato())));
        p.setField(new ArrayList<>(Arrays.asList("nome", "data")));
        p.setContenuto_protetto(1);
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Rewinds the parcel, because writing left the position at the end.
        parcel.setDataPosition(0);
        Prenotazione letta = (Prenotazione) Prenotazione.CREATOR.createFromParcel(parcel);
        assertEquals("Degustazione", letta.getTitolo());
        assertEquals("8", letta.getId());
        assertEquals("Prenota", letta.getDescrizioneBottone());
        assertEquals(2, letta.getNodi().size());
        // The restored items are StepFormato, so the parcel keeps their type and not just their
        // count.
        assertTrue(letta.getNodi().get(1) instanceof StepFormato);
        assertEquals(Arrays.asList("nome", "data"), letta.getField());
        assertEquals(1, letta.getContenuto_protetto());
    }

    @Test
    public void historyDropsTheCurrentEntryAndStopsAtTheRoot() {
        Globalsvars.start();
        // Adds 112, 5 and 9. The first getLastIdx drops the current entry 9 and returns 5, the
        // next returns 112. With only the root left, it keeps returning 112 without removing it.
        Globalsvars.addIdx("112");
        Globalsvars.addIdx("5");
        Globalsvars.addIdx("9");
        assertEquals("5", Globalsvars.getLastIdx());
        assertEquals("112", Globalsvars.getLastIdx());
        assertEquals("112", Globalsvars.getLastIdx());
    }

    @Test
    public void trackingPreferenceOptsOut() {
        // The default SharedPreferences hold change listeners only weakly, so collecting garbage
        // first checks that whatever reacts to the preference is still reachable.
        System.gc();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", false).commit();
        assertEquals(false, GoogleAnalytics.getInstance(app).getAppOptOut());

        // A new process, offline, starts from the stored choice.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
        // Opt-out is cleared by hand, so only app.onCreate, run offline, can set it back from the
        // stored true.
        GoogleAnalytics.getInstance(app).setAppOptOut(false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.onCreate();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    @Test
    public void missingNodeHasNoContentAndNoChildren() {
        avvia();
        // An unknown node gives null for both its content and its children. Node 21 exists but has
        // no children, so it gives an empty list.
        assertNull(new ConfigParser().ritornacontenuto("999"));
        assertNull(new ConfigParser().getNodi("999"));
        assertEquals(0, new ConfigParser().getNodi("21").size());
    }
}
