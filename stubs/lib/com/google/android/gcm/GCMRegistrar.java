/*
 * Stand-in for the GCM client library's registrar (not served by any registry here). It stands in
 * for the push service too: register hands the app's GCMIntentService a registration with a new id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    /**
     * Ignores senderIds and invents the id; real GCM asks Google's service.
     */
    public static void register(Context context, String... senderIds) {
        Intent registration = new Intent(GCMBaseIntentService.INTENT_REGISTRATION);
        registration.setClassName(context, context.getPackageName() + ".GCMIntentService");
        registration.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(registration);
    }
}
