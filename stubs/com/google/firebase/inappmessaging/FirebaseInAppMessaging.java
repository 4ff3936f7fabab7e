/*
 * Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessaging
 * (firebase-inappmessaging), which Maven Central does not serve. Only the members the app calls.
 * There is no Firebase service here: no campaign is ever fetched or shown, so a registered click
 * listener is kept but never called, and the app runs on.
 */
package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();
    private boolean automaticDataCollectionEnabled;

    FirebaseInAppMessaging() {
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public boolean isAutomaticDataCollectionEnabled() {
        return automaticDataCollectionEnabled;
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
        automaticDataCollectionEnabled = enabled;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        synchronized (clickListeners) {
            clickListeners.add(listener);
        }
    }

    public void removeClickListener(FirebaseInAppMessagingClickListener listener) {
        synchronized (clickListeners) {
            clickListeners.remove(listener);
        }
    }
}
