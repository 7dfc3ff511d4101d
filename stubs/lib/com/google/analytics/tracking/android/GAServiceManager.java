/*
 * Stand-in for Google Analytics v3's dispatcher (not served by any registry here): it dispatches
 * nothing.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The period is ignored in this stub, unlike Google Analytics, where it sets how often queued
     * hits are dispatched.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }
}
