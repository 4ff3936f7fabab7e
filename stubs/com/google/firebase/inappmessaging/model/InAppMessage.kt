/*
 * Stand-in for com.google.firebase.inappmessaging.model.InAppMessage and Action
 * (firebase-inappmessaging, not served by Maven Central): a shown message's custom data and the
 * action a tap takes. Only the members the app reads.
 */
package com.google.firebase.inappmessaging.model

open class InAppMessage(val data: Map<String, String>?)

class Action(val actionUrl: String?)
