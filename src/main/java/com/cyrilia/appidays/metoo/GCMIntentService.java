/*
 * Handles push events from the GCM base service. On registration it stores the registration id
 * under "uuid" in the "preferenze" preferences and hands it to ServerUtilities.register;
 * unregistration goes to ServerUtilities.unregister. Each incoming message is passed to
 * CommonUtilities.displayMessage, the stored "notifiche_number" counter is raised by one and
 * "idnotifica" is saved, and a status-bar notification is posted. Tapping it opens DemoActivity
 * with "inizio"="push" and the posting time, which DemoActivity forwards to SplashScreen. The
 * static pref field is reassigned before each use rather than kept between calls.
 */
package com.cyrilia.appidays.metoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.cyrilia.appidays.metoo.activity.DemoActivity;
import com.cyrilia.appidays.metoo.utility.CommonUtilities;
import com.cyrilia.appidays.metoo.utility.ServerUtilities;

public class GCMIntentService extends GCMBaseIntentService {

	private static SharedPreferences pref;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
    
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	
    	// The id is committed locally before the server call, so it is already saved whatever
    	// ServerUtilities.register then does.
    	pref = getSharedPreferences("preferenze", MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("uuid", registrationId);
	    Log.d("UUID: ", "valore: "+registrationId);
	    editor.commit();
    	
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
            ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
            // A key absent from the extras yields null, so message and id_notifica may both be
            // null here.
            String message = intent.getExtras().getString("message");
            String id_notifica= intent.getExtras().getString("idnotifica");
            CommonUtilities.displayMessage(context, message);
            
            try{
		        pref = getSharedPreferences("preferenze", MODE_PRIVATE);
		        if(pref.getString("notifiche_number", "0")!=null){
		        	SharedPreferences.Editor editor = pref.edit();
		        	// The counter is kept as a string, so "4" is parsed, becomes 5 and is written
		        	// back as "5". A non-numeric stored value throws NumberFormatException, which
		        	// the catch below swallows; neither key is then written, because commit is
		        	// never reached.
		        	int piu=Integer.parseInt(pref.getString("notifiche_number", "0"))+1;
		        	editor.putString("notifiche_number", String.valueOf(piu));
		        	editor.putString("idnotifica", id_notifica);
		        	editor.commit();
		        }
            }catch (Exception e) {
            	e.getMessage();
			}
            
            // notifica in barra di stato
            generateNotification(context, message); 
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
            Log.i("GCMBaseIntentService", "Received error: " + total);
    }

    @Override
    public void onError(Context context, String errorId) {
            Log.i("GCMBaseIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
            return super.onRecoverableError(context, errorId);
    }    

    private static void generateNotification(Context context, String message) {
        int icon = R.drawable.icona_57;
        // The post time doubles as the notification timestamp and as the "time_notifica" extra for
        // the activity.
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);

        String title = context.getString(R.string.appName);

        Intent notificationIntent = new Intent(context, DemoActivity.class);
        notificationIntent.putExtra("inizio", "push");
        notificationIntent.putExtra("time_notifica", when);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so a tap always carries the time of the latest message.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, message, intent);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Vibrazione
		notification.defaults |= Notification.DEFAULT_VIBRATE;

        //aggiungo il suono di default alla notifica
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Id 0 is fixed, so each new message replaces the previous notification instead of adding
        // another one.
        notificationManager.notify(0, notification); 
    }
    
    @Override
    public IBinder onBind(Intent i) {
            return super.onBind(i);
    }
 
    
    
    
}
