/*
 * Stand-in for Google Analytics v3's logger (not served by any registry here): it logs nothing.
 */
package com.google.analytics.tracking.android;

public class Logger {

    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    /**
     * The level is ignored in this stub, unlike Google Analytics, whose logger filters its output
     * by it.
     */
    public void setLogLevel(LogLevel level) {
    }
}
