/*
 * Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
 * (firebase-inappmessaging, not served by Maven Central): the callback for a tapped message.
 */
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

interface FirebaseInAppMessagingClickListener {
    fun messageClicked(inAppMessage: InAppMessage, action: Action)
}
