/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which Maven
 * Central does not serve. Only the members the app calls. There is no Firebase service here, so an
 * event is only written to the log; nothing is recorded or sent anywhere, and the app runs on.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "not recorded (no Firebase service): " + name + " " + params);
    }

    /** Event names the app logs. */
    public static class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String SEARCH = "search";
        public static final String BEGIN_CHECKOUT = "begin_checkout";

        private Event() {
        }
    }

    /** Parameter names the app sets. */
    public static class Param {
        public static final String METHOD = "method";
        public static final String SEARCH_TERM = "search_term";
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }
}
