/*
 * Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessaging (firebase-inappmessaging),
 * which Maven Central does not serve. Only the members the app calls. There is no messaging
 * service here: no campaign is ever fetched or shown, so a registered click listener is kept but
 * never called, and the app runs on.
 */
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {

    /**
     * Starts false and lives only in memory, unlike the library, which persists this setting.
     */
    var isAutomaticDataCollectionEnabled: Boolean = false

    private val clickListeners = mutableListOf<FirebaseInAppMessagingClickListener>()

    fun addClickListener(listener: FirebaseInAppMessagingClickListener) {
        clickListeners.add(listener)
    }

    fun removeClickListener(listener: FirebaseInAppMessagingClickListener) {
        clickListeners.remove(listener)
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}
