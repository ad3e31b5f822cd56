/*
 * Keeps one Google Analytics tracker per TrackerName for the whole process, creating each tracker
 * the first time it is requested and caching it in mTrackers.
 */
package com.cylerel.selfiephotoeditor.Util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two threads cannot both create a tracker for the same key. Only
     * APP_TRACKER gets a tracker; the other two names cache null, so containsKey is then true and
     * later calls return null without retrying.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Verbose logging is set again each time a new tracker is built.
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker tracker =null;

            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXXX-X");

            } else {
                tracker = null;
            }

                mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

    public enum TrackerName {

        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER,
    }
}
