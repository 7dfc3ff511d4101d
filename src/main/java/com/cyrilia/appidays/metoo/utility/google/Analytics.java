/*
 * Offers start, stop and event hooks for activities, but every body is empty, so the calls do
 * nothing.
 */
package com.cyrilia.appidays.metoo.utility.google;

import android.app.Activity;
import android.content.Context;

public class Analytics {
	
    public static void start(Activity context){
    }
    
    public static void stop(Activity context){
    }
    
    public static void raiseEvent(Context context, String eventCategory,String eventAction, String eventString, String returnString){
    }
}
