// Stand-in for the analytics service's log settings.
package com.google.android.gms.analytics;

public class Logger {
    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    public void setLogLevel(LogLevel level) {
    }
}
