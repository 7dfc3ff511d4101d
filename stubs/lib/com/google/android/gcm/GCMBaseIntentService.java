/*
 * Stand-in for the GCM client library's base service (not served by any registry here): it hands
 * the GCM intents (registration, message, deleted messages, errors) to the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** True: the error may be retried. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (INTENT_REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            // Every registration error goes to onError in this stub and onRecoverableError is
            // never called. In the GCM library, SERVICE_NOT_AVAILABLE goes through
            // onRecoverableError and a retry is scheduled instead.
            if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null)
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            else if (intent.getStringExtra("unregistered") != null)
                onUnregistered(context, intent.getStringExtra("unregistered"));
            else if (error != null)
                onError(context, error);
        } else if (INTENT_MESSAGE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type")))
                onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
            else
                onMessage(context, intent);
        }
    }
}
