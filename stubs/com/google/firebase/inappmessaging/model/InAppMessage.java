/*
 * Stand-in for com.google.firebase.inappmessaging.model.InAppMessage (firebase-inappmessaging),
 * which Maven Central does not serve: a message with its custom key/value data.
 */
package com.google.firebase.inappmessaging.model;

import java.util.Map;

public class InAppMessage {

    private final Map<String, String> data;

    public InAppMessage(Map<String, String> data) {
        this.data = data;
    }

    /** The campaign's custom data; null when it has none. */
    public Map<String, String> getData() {
        return data;
    }
}
