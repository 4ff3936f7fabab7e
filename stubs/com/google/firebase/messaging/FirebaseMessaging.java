/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which Maven
 * Central does not serve. Only the members the app calls. There is no Firebase Cloud Messaging
 * service here, so asking for the push token fails as it does on a device without the service;
 * the app runs on without a token.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The device's push token: always fails with SERVICE_NOT_AVAILABLE here. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
