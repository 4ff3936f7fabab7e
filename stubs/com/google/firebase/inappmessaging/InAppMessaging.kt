/*
 * Stand-in for the Kotlin extension Firebase.inAppMessaging (firebase-inappmessaging), which Maven
 * Central does not serve: the same instance as FirebaseInAppMessaging.getInstance().
 */
package com.google.firebase.inappmessaging

import com.google.firebase.Firebase

val Firebase.inAppMessaging: FirebaseInAppMessaging
    get() = FirebaseInAppMessaging.getInstance()
