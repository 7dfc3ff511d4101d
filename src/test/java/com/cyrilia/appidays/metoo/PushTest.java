/*
 * Robolectric tests of GCMIntentService for registration and incoming messages. A registration is
 * stored and reported to the test server, and an unregistration removes the device again. A
 * message bumps a stored counter, is broadcast and becomes a notification. Each intent runs
 * synchronously through buildIntentService(...).create().handleIntent(), and the REGISTRATION and
 * RECEIVE actions select the path.
 */
package com.cyrilia.appidays.metoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyrilia.appidays.metoo.activity.DemoActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push registration and messages. */
public class PushTest extends Ambiente {


    @Test
    public void registrationStoresIdAndRegistersDeviceOnServer() {
        avvia();
        // Startup is expected to start the registration service with a registration_id already in
        // the intent, and the test reuses that intent as the registration answer.
        Intent registrazione = shadowOf(app).getNextStartedService();
        String id = registrazione.getStringExtra("registration_id");
        Robolectric.buildIntentService(GCMIntentService.class, registrazione).create().handleIntent();
        assertEquals(id, pref.getString("uuid", null));
        assertTrue(server.dispositivi().contains(id));

        // An unregistered extra with no registration_id takes the unregister path.
        Intent rimozione = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", id);
        Robolectric.buildIntentService(GCMIntentService.class, rimozione).create().handleIntent();
        assertFalse(server.dispositivi().contains(id));
    }

    @Test
    public void messageCountsKeepsIdBroadcastsAndNotifies() {
        // The counter is stored as a string, so the handler must parse it and write back 5.
        pref.edit().putString("notifiche_number", "4").commit();
        Intent messaggio = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Nuovo tè in bottega").putExtra("idnotifica", "17");
        Robolectric.buildIntentService(GCMIntentService.class, messaggio).create().handleIntent();
        assertEquals("5", pref.getString("notifiche_number", null));
        assertEquals("17", pref.getString("idnotifica", null));
        List<Intent> trasmessi = shadowOf(app).getBroadcastIntents();
        assertEquals("Nuovo tè in bottega", trasmessi.get(trasmessi.size() - 1).getStringExtra("message"));

        // The message is expected to be posted as notification id 0.
        Notification notifica = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Nuovo tè in bottega", notifica.tickerText.toString());
        // The notification's PendingIntent opens DemoActivity with inizio set to push.
        Intent apre = shadowOf(notifica.contentIntent).getSavedIntent();
        assertEquals(DemoActivity.class.getName(), apre.getComponent().getClassName());
        assertEquals("push", apre.getStringExtra("inizio"));
    }
}
