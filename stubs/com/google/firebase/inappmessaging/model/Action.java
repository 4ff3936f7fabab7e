/*
 * Stand-in for com.google.firebase.inappmessaging.model.Action (firebase-inappmessaging), which
 * Maven Central does not serve: the button or image action of a message.
 */
package com.google.firebase.inappmessaging.model;

public class Action {

    private final String actionUrl;

    public Action(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /** The URL the action opens; null when it has none. */
    public String getActionUrl() {
        return actionUrl;
    }
}
